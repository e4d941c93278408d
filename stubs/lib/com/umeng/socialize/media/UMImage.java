// Stand-in for Umeng share's UMImage (com.umeng.socialize.media): an image to share, from a URL, Bitmap, File or bytes.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    /** The URL String, Bitmap, File or byte[] it was made from. */
    private final Object source;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    public UMImage(Context context, byte[] bytes) {
        source = bytes;
    }

    public Object getSource() {
        return source;
    }
}
