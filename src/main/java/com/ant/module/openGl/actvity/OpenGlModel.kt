/*
 * Builds a 3D model viewer for the model at paramUri and puts its surface view inside the
 * activity's fl_3d container. Creating an instance registers a URL stream handler factory once per
 * process. It then creates the scene loader and surface view and wires the touch, collision,
 * camera and GUI components together as listeners before calling scene.init(). The instance itself
 * listens to the surface view and the touch controller. When the surface reports its size, it
 * passes that size to the touch controller and the GUI and attaches touch handling to the view.
 */
package com.ant.module.openGl.actvity

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import com.ant.base.BaseActivity
import com.ant.views.ModelViewerGUI
import com.torbetia.abzai.R

import java.net.URI
import java.net.URL
import java.util.EventObject

import org.andresoviedo.android_3d_model_engine.camera.CameraController
import org.andresoviedo.android_3d_model_engine.collision.CollisionController
import org.andresoviedo.android_3d_model_engine.controller.TouchController
import org.andresoviedo.android_3d_model_engine.services.SceneLoader
import org.andresoviedo.android_3d_model_engine.view.ModelRenderer
import org.andresoviedo.android_3d_model_engine.view.ModelSurfaceView
import org.andresoviedo.util.android.AndroidURLStreamHandlerFactory
import org.andresoviedo.util.event.EventListener

class OpenGlModel constructor(val mActivity : BaseActivity, val paramUri: URI) : EventListener {
    companion object{
        /**
         * Process-wide guard for initConfit: URL.setURLStreamHandlerFactory throws if a factory is
         * already set, so it may run at most once.
         */
        var isInit = false

        /**
         * 初始化文件加载
         */
        fun initConfit() {
            if (!isInit) {
                isInit = true
                // Names the package where URL looks for protocol handlers, together with the
                // factory set below, so URLs built from model URIs can find handlers there.
                System.setProperty(
                    "java.protocol.handler.pkgs",
                    "org.andresoviedo.util.android"
                )
                URL.setURLStreamHandlerFactory(AndroidURLStreamHandlerFactory())
            }
        }
    }

    private val REQUEST_CODE_LOAD_TEXTURE = 1000
    private val FULLSCREEN_DELAY = 10000
    private val backgroundColor = floatArrayOf(0f, 0f, 0f, 0f)

    private var paramType = 0
    private var immersiveMode = false

    private var handler: Handler

    private lateinit var gLView: ModelSurfaceView
    private lateinit var scene: SceneLoader
    private lateinit var collisionController: CollisionController
    private lateinit var touchController: TouchController
    private lateinit var cameraController: CameraController
    private lateinit var gui: ModelViewerGUI

    init {
        initConfit()
        handler = Handler(Looper.getMainLooper())
        // paramType stays 0 and is passed to the loader together with the model URI.
        scene = SceneLoader(mActivity,paramUri,paramType)
        gLView = ModelSurfaceView(mActivity, backgroundColor, scene)
        gLView.addListener(this)
        // If the layout has no fl_3d, the view is never attached and nothing is shown, but the
        // rest of the wiring still runs.
        var mContent = mActivity.findViewById<ViewGroup>(R.id.fl_3d)
        if(mContent != null) {
            mContent?.removeAllViews()
            mContent?.addView(gLView)
        }
        scene.setView(gLView)
        touchController = TouchController(mActivity)
        touchController.addListener(this)
        // Touch events fan out to the collision controller, the scene, the camera controller and
        // the GUI; collision results are passed to the scene.
        collisionController = CollisionController(gLView,scene)
        collisionController.addListener(scene)
        touchController.addListener(collisionController)
        touchController.addListener(scene)
        cameraController = CameraController(scene.camera)
        // The camera controller listens to the renderer as well as to touch input.
        gLView.modelRenderer.addListener(cameraController)
        touchController.addListener(cameraController);
        gui = ModelViewerGUI(gLView, scene)
        touchController.addListener(gui)
        gLView.addListener(gui)
        scene.addGUIObject(gui)
        // Called last so the view, controllers and GUI are all registered before the scene is
        // initialised.
        scene.init()
    }

    override fun onEvent(event: EventObject): Boolean {
        if (event is ModelRenderer.ViewEvent) {
            // Touch handling is set on the view only here, once a size is known; each later size
            // change resizes both the touch controller and the GUI again.
            if (event.code === ModelRenderer.ViewEvent.Code.SURFACE_CHANGED) {
                touchController.setSize(event.width, event.height);
                gLView.setTouchController(touchController);
                gui.setSize(event.width, event.height);
                gui.setVisible(true);
            }
            // Returns true for every event, whether or not it was handled.
            return true
        }
        return true
    }
}
