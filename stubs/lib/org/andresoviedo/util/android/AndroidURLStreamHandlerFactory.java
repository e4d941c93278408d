/*
 * Stand-in for android-3D-model-engine (org.andresoviedo): the URL stream handler factory the app installs.
 * The stand-in engine opens no URLs of its own, so every protocol keeps the JVM's own handler (null).
 */
package org.andresoviedo.util.android;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class AndroidURLStreamHandlerFactory implements URLStreamHandlerFactory {
    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return null;
    }
}
