/*
 * Stand-in for android-3D-model-engine (org.andresoviedo): the GLSurfaceView showing a scene. Its renderer only
 * clears the frame (a background with alpha below 1 is see-through). When the view gets its size, which its
 * surface takes, it sends ModelRenderer.ViewEvent SURFACE_CHANGED, on the main thread, to the renderer's listeners
 * and then to its own. Touches go to the TouchController once it is set.
 */
package org.andresoviedo.android_3d_model_engine.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.andresoviedo.android_3d_model_engine.controller.TouchController;
import org.andresoviedo.android_3d_model_engine.services.SceneLoader;
import org.andresoviedo.util.event.EventListener;

import java.util.ArrayList;
import java.util.List;

public class ModelSurfaceView extends GLSurfaceView {
    private final ModelRenderer renderer;
    private final List<EventListener> listeners = new ArrayList<>();
    private TouchController touchController;

    public ModelSurfaceView(Context context, float[] backgroundColor, SceneLoader scene) {
        super(context);
        setEGLContextClientVersion(2);
        if (backgroundColor[3] < 1f) {
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
            setZOrderOnTop(true);
        }
        renderer = new ModelRenderer(backgroundColor);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public ModelRenderer getModelRenderer() {
        return renderer;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setTouchController(TouchController touchController) {
        this.touchController = touchController;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ModelRenderer.ViewEvent event =
                new ModelRenderer.ViewEvent(renderer, ModelRenderer.ViewEvent.Code.SURFACE_CHANGED, w, h);
        renderer.fireEvent(event);
        for (EventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchController != null ? touchController.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
