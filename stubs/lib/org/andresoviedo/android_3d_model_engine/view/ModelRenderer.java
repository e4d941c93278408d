/*
 * Stand-in for android-3D-model-engine (org.andresoviedo): the view's GL renderer. It draws no model: each frame
 * is cleared to the background colour. Its listeners get the view's SURFACE_CHANGED event (see ModelSurfaceView).
 */
package org.andresoviedo.android_3d_model_engine.view;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import org.andresoviedo.util.event.EventListener;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ModelRenderer implements GLSurfaceView.Renderer {

    public static class ViewEvent extends EventObject {
        public enum Code {SURFACE_CHANGED}

        private final Code code;
        private final int width;
        private final int height;

        public ViewEvent(Object source, Code code, int width, int height) {
            super(source);
            this.code = code;
            this.width = width;
            this.height = height;
        }

        public Code getCode() {
            return code;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final float[] backgroundColor;
    private final List<EventListener> listeners = new ArrayList<>();

    public ModelRenderer(float[] backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    void fireEvent(EventObject event) {
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
    }

    /**
     * Only the viewport is set here, unlike the library's renderer, which fires SURFACE_CHANGED to
     * its listeners from this GL-thread callback; in this stub that event comes from
     * ModelSurfaceView.onSizeChanged instead.
     */
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }
}
