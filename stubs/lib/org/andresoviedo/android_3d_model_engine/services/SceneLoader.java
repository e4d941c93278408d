/*
 * Stand-in for android-3D-model-engine (org.andresoviedo): the scene of the model at a URI. The stand-in engine
 * loads no model (the view only clears its frame); it keeps its view, camera and GUI objects so the viewer screen
 * runs.
 */
package org.andresoviedo.android_3d_model_engine.services;

import android.content.Context;

import org.andresoviedo.android_3d_model_engine.camera.Camera;
import org.andresoviedo.android_3d_model_engine.view.ModelSurfaceView;
import org.andresoviedo.util.event.EventListener;

import java.net.URI;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

public class SceneLoader implements EventListener {
    private final Camera camera = new Camera();
    private final List<EventListener> guiObjects = new ArrayList<>();
    private ModelSurfaceView view;

    public SceneLoader(Context context, URI uri, int type) {
    }

    public Camera getCamera() {
        return camera;
    }

    public void setView(ModelSurfaceView view) {
        this.view = view;
    }

    public void addGUIObject(EventListener guiObject) {
        guiObjects.add(guiObject);
    }

    /** Loads nothing; asks the view for a frame, which it clears. */
    public void init() {
        if (view != null) {
            view.requestRender();
        }
    }

    @Override
    public boolean onEvent(EventObject event) {
        return false;
    }
}
