/*
 * Shows acupoint recognition results for a face photo, filling a FaceView, a horizontal list of
 * point groups and a detail text panel. Data arrives by one of two paths. A new photo path posted
 * to PhotoModel.pathCall is uploaded through XueWeiViewModel.upFile. An existing record, named by
 * the "record_id" intent extra, is fetched with getJiuZhenDetail. Both paths mark the first group
 * as checked, push the FaceBean into the view and adapter, and share the isLoadFinish flag that
 * decides when the loading overlay is hidden. record_id also decides whether leaving opens the
 * home screen first.
 */
package com.ant.module.camera.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.AppConfig
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.camera.adapter.FaceAdapter
import com.ant.module.camera.bean.FaceBean
import com.ant.module.camera.viewmodel.XueWeiViewModel
import com.ant.module.dialog.TipsDialog
import com.ant.plat.ipad.HomeControl
import com.ant.utils.StatusBarUtil
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.setTitle
import com.ant.views.FaceView
import com.ant.views.LoadView

class FaceActivity : IpadBaseActivity() {
    /**
     * Stays -1 until a record is known, either from the intent or from a successful upload; goBack
     * relies on -1 to decide whether to route through HomeControl.
     */
    var record_id = -1
    var delayTime = 1000L
    val viewModel by lazy {
        mActivity.getViewModel(XueWeiViewModel::class.java)
    }
    private lateinit var face_view: FaceView
    lateinit var faceAdapter: FaceAdapter

    override fun onBackPressed() {
        goBack()
    }

    override fun getMainContentViewId(): Int {
        return if (AppConfig.isPhone()) R.layout.activity_face_phone else R.layout.activity_face
    }

    /**
     * Without a record, HomeControl.startActivity(this, 4) runs before finish; with one, the
     * activity just closes.
     */
    fun goBack() {
        if (record_id == -1) {
            HomeControl.startActivity(this, 4)
        }
        finish()
    }

    override fun initData() {
        // Null or empty paths are ignored, so each non-empty emission shows the image and starts a
        // new upload.
        PhotoModel.pathCall.observeCatch(this) {
            if (it.isNullOrEmpty()) {
                return@observeCatch
            }

            face_view.setImage(it)

            // Falls back to 7 when the caller passed no "typeId" extra.
            val typeId = intent.getIntExtra("typeId", 7)

            viewModel.upFile(it, typeId, object : XueWeiViewModel.OnCallListener {
                override fun onCallBack(data: FaceBean) {
                    // Setting this means a later goBack no longer launches the home screen.
                    record_id = data.record_id

                    // Only the first group is flagged check and kept in apdataBean; an empty or
                    // null list leaves apdataBean unchanged.
                    data.apdata?.let { list ->
                        list.firstOrNull()?.let { bean ->
                            apdataBean = bean
                            bean.check = true
                        }
                    }

                    face_view.setFaceData(data)

                    faceAdapter.setNewInstance(data.apdata)

                    // The load view is hidden once both the image and the data are ready
                    if (isLoadFinish) {
                        findViewById<LoadView>(R.id.layout_load).visibility = View.GONE
                    }
                    isLoadFinish = true
                }

                // Unlike the detail path's failure, confirming here reopens the home screen before
                // closing.
                override fun onFail(message: String) {
                    TipsDialog().apply {
                        tips = message
                        setClick {
                            HomeControl.startActivity(this@FaceActivity, 4)
                            finish()
                        }
                    }.show(supportFragmentManager)
                }
            })
        }
    }

    var apdataBean: FaceBean.ApdataBean? = null

    override fun initComponents(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarDarkFontMode(this, 0)

        face_view = findViewById(R.id.face_view)

        val layoutLoad = findViewById<LoadView>(R.id.layout_load)
        // The animation steps use 300 ms when a record_id extra is present and 1000 ms otherwise,
        // matching delayTime below.
        layoutLoad.startAnimation(
            listOf(
                "正在识别穴位", "正在识别穴位...", "正在生成您的分析报告..."
            ), if (intent.getIntExtra("record_id", -1) != -1) 300L else 1000L
        )

        if (AppConfig.isPhone()){
            findViewById<FrameLayout>(R.id.toolBar).setTitle("穴位识别",true)
            findViewById<FrameLayout>(R.id.iv_back).setClickListener {
                goBack()
            }
        }

        // Uses the safe call, so layouts without this view skip the listener.
        findViewById<View>(com.torbetia.abzai.R.id.layout_top)?.setClickListener { goBack() }

        // Each point picked in the face view stops the loading animation and rebuilds the panel.
        // The text is cleared first, so a null info leaves it blank. If only location is set, the
        // text starts with a line break followed by the location label.
        face_view.onCallBack = object : FaceView.OnMessageCallBack {
            override fun onCallBack(content: FaceBean.ApdataBean.ListBean) {
                findViewById<LoadView>(R.id.layout_load).stopAnimator()

                findViewById<TextView>(R.id.tv_content_title).text = content.name

                val tv = findViewById<TextView>(R.id.tv_contents)

                tv.text = ""

                content.info?.apply {
                    val appender = StringBuilder()
                    if (!TextUtils.isEmpty(meridians)) {
                        appender.append("所属经脉：").append(meridians)
                    }

                    if (!TextUtils.isEmpty(location)) {
                        appender.append("\n位置：").append(location)
                    }

                    if (!TextUtils.isEmpty(disease)) {
                        appender.append("\n主调病症：\n").append(disease)
                    }

                    tv.text = appender.toString()
                }
            }
        }

        val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
        faceAdapter = FaceAdapter()
        recyclerview.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        recyclerview.adapter = faceAdapter

        // Tapping a group moves the face view to that item and passes the position to the
        // adapter's refresh.
        faceAdapter.setOnItemClickListener { _, _, position ->
            val item = faceAdapter.data[position]
            face_view.changePosition(item)
            faceAdapter.notifyDataSetChanged(position)
        }

        // Read after the listeners are in place; a valid id switches delayTime to 300 ms and
        // triggers the detail request.
        record_id = intent.getIntExtra("record_id", -1)
        if (record_id != -1) {
            delayTime = 300L
        }

        startLoad()
        if (record_id != -1) {
            viewModel.getJiuZhenDetail(record_id, object : XueWeiViewModel.OnCallListener {
                override fun onCallBack(data: FaceBean) {
                    data.apdata?.let { list ->
                        list.firstOrNull()?.let { bean ->
                            apdataBean = bean
                            bean.check = true
                        }
                    }

                    face_view.setFaceData(data)

                    // Only a successful image load touches isLoadFinish; a failure shows a dialog
                    // whose confirm just finishes, without the home screen.
                    face_view.loadImg(mActivity, data.images) {

                        if (it) {
                            if (isLoadFinish) {
                                findViewById<LoadView>(R.id.layout_load).visibility = View.GONE
                            }
                            isLoadFinish = true
                        } else {
                            TipsDialog().apply {
                                tips = "加载失败"
                                setClick {
                                    finish()
                                }
                            }.show(supportFragmentManager)
                        }
                    }

                    faceAdapter.setNewInstance(data.apdata)

                }

                override fun onFail(message: String) {
                    TipsDialog().apply {
                        tips = message
                        setClick {
                            finish()
                        }
                    }.show(supportFragmentManager)
                }
            })
        }
    }

    /**
     * Acts as a two-step gate: the first success only sets it, and the overlay is hidden on a
     * later success that finds it already true.
     */
    var isLoadFinish = false

    private fun startLoad() {
    }


}
