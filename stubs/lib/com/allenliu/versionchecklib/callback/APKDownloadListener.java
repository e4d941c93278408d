// Stand-in for CheckVersionLib's APKDownloadListener (com.allenliu.versionchecklib.callback): progress and outcome of the APK download.
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
