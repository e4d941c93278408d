/*
 * Stand-in for android-3D-model-engine (org.andresoviedo): listens to the renderer and to touches to move the
 * camera. With no model drawn it moves nothing and handles no event.
 */
package org.andresoviedo.android_3d_model_engine.camera;

import org.andresoviedo.util.event.EventListener;

import java.util.EventObject;

public class CameraController implements EventListener {
    private final Camera camera;

    public CameraController(Camera camera) {
        this.camera = camera;
    }

    @Override
    public boolean onEvent(EventObject event) {
        return false;
    }
}
