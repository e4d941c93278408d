/*
 * Stores the size and visibility its owner reports through setSize and setVisible in private
 * fields, and returns false from onEvent for every event it receives.
 */
package com.ant.views

import java.util.EventObject
import org.andresoviedo.android_3d_model_engine.services.SceneLoader
import org.andresoviedo.android_3d_model_engine.view.ModelSurfaceView
import org.andresoviedo.util.event.EventListener

/**
 * 3D 模型页的界面层: 跟随模型视图的尺寸与显示状态, 注册在触摸控制、视图和场景上。
 * 它自己不画控件, 所以不处理任何事件。
 */
class ModelViewerGUI(val gLView: ModelSurfaceView, val scene: SceneLoader) : EventListener {
    /**
     * Width and height start at 0 and visible at false until the setters are called.
     */
    private var width = 0
    private var height = 0
    private var visible = false

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun onEvent(event: EventObject): Boolean {
        return false
    }
}
