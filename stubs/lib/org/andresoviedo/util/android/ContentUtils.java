/*
 * Stand-in for android-3D-model-engine (org.andresoviedo): keeps the folder a model's files were downloaded to.
 */
package org.andresoviedo.util.android;

import java.io.File;

public class ContentUtils {
    private static File currentDir;

    public static void setCurrentDir(File dir) {
        currentDir = dir;
    }
}
