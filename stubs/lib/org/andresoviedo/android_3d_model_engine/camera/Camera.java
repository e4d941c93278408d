/*
 * Stand-in for android-3D-model-engine (org.andresoviedo): the scene's camera, handed from SceneLoader to
 * CameraController. The stand-in draws no model, so there is nothing to look at and it holds nothing.
 */
package org.andresoviedo.android_3d_model_engine.camera;

public class Camera {
}
