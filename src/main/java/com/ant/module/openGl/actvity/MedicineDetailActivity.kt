package com.ant.module.openGl.actvity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ant.base.AppConfig
import com.ant.base.IpadBaseActivity
import com.ant.base.http.defaultService
import com.ant.base.launchCatch
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.camera.viewmodel.FileViewModel
import com.ant.module.dialog.ShareDialog
import com.ant.module.openGl.Bean.MedicineDetailBean
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.CheckImageView
import kotlinx.android.synthetic.main.activity_medicine_detail.*
import org.andresoviedo.util.android.ContentUtils
import java.net.URI

class MedicineDetailActivity : IpadBaseActivity() {

    lateinit var viewModel: FileViewModel
    lateinit var arplant_id: String
    /**
     * Null until a detail request succeeds; the toggles then show empty text and the refresh
     * button refetches instead of re-downloading.
     */
    var medicineDetailBean: MedicineDetailBean? = null

    override fun getMainContentViewId(): Int =if(AppConfig.isPhone) R.layout.activity_medicine_detail_app else R.layout.activity_medicine_detail

    override fun initData() {
       launchCatch {
           // When data returns null, no background is set, no download starts, and
           // medicineDetailBean keeps its previous value.
           HttpManager.defaultService.arplantDetail(arplant_id).data {

           }?.let {
               medicineDetailBean = it
               //加载背景
               it.bgUrl?.let {bgUrl->
                   if (bgUrl.isNotEmpty()) {
                       findViewById<ImageView>(com.torbetia.abzai.R.id.iv_user_head)
                           .loadImage(bgUrl, this@MedicineDetailActivity)
                   }
               }
               startDownLoad(it)
           }
       }
    }

    /**
     * URLs are queued in the order obj, mtl, pictures; only obj is required. For example, an obj,
     * an mtl and two pictures give four URLs.
     */
    private fun startDownLoad( bean: MedicineDetailBean) {
        if (bean.obj_url.isNullOrEmpty()) {
            toastMessage( "3d素材获取失败")
            return
        }
        val urls = mutableListOf<String>()
        urls.add(bean.obj_url)
        if (!bean.mtl_url.isNullOrEmpty()) urls.add(bean.mtl_url)
        if (!bean.pic_url.isNullOrEmpty()) urls.addAll(bean.pic_url)
        // Results come back asynchronously through the fileLoad observer set up in initComponents.
        viewModel.loadData(urls)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        viewModel = getViewModel(FileViewModel::class.java)
        viewModel.fileLoad.observeCatch(this) { obj ->
            ContentUtils.setCurrentDir(obj.parentFile)
            val uri = Uri.parse("file://" + obj.absolutePath)
            OpenGlModel(this , URI(uri.toString()))
        }


        // A missing extra becomes "", so the lateinit is always assigned before initData reads it.
        arplant_id = intent.getStringExtra("yaocai_id") ?: ""
        toolBar.bindActivity(this, intent.getStringExtra("yaocai_name") ?: "药材识别")

        val tv_tezheng = findViewById<TextView>(R.id.tv_tezheng)
        val nested_scroll = findViewById<View>(com.torbetia.abzai.R.id.nested_scroll)
        val tv_content = findViewById<TextView>(com.torbetia.abzai.R.id.tv_content)
        // Both toggles drive the same nested_scroll and tv_content, so unchecking either one hides
        // the whole panel.
        findViewById<CheckImageView>(R.id.iv_tezheng).onCheckedChangeListener = { isChecked ->
            tv_tezheng.isSelected = isChecked
            nested_scroll.visibility = if(isChecked) View.VISIBLE else  View.GONE
            if (isChecked){
                // If the detail has not loaded, the panel opens with empty text.
                val string = medicineDetailBean?.arplant_features ?: ""
                tv_content.text = string
            }
        }

        val tv_jiazhi = findViewById<TextView>(R.id.tv_jiazhi)
        findViewById<CheckImageView>(R.id.iv_jiazhi).onCheckedChangeListener = { isChecked ->
            tv_jiazhi.isSelected = isChecked
            nested_scroll.visibility = if(isChecked) View.VISIBLE else  View.GONE
            if (isChecked){
                val string = medicineDetailBean?.arplant_value ?: ""
                tv_content.text = string
            }
        }

        val iv_tezheng : CheckImageView = findViewById(R.id.iv_tezheng)
        val iv_jiazhi : CheckImageView = findViewById(R.id.iv_jiazhi)
        // The other toggle is unchecked first and this one flipped second. If the listener fires
        // on every set, the panel's final visibility therefore follows this toggle, and at most
        // one toggle stays checked.
        iv_tezheng.setClickListener(300){
            iv_jiazhi.isChecked = false
            iv_tezheng.isChecked = !iv_tezheng.isChecked
        } //特征点击
        iv_jiazhi.setClickListener(300){
            iv_tezheng.isChecked = false
            iv_jiazhi.isChecked = !iv_jiazhi.isChecked
        } //价值点击

        findViewById<View>(com.torbetia.abzai.R.id.iv_share).setClickListener {
            // The share dialog receives the fixed "ar_detail" key together with the herb id.
            val dialog = ShareDialog.newShareDialog("ar_detail", arplant_id)
            dialog.show(supportFragmentManager)
        }

        // Once the detail is loaded, only the model download is repeated; otherwise the whole
        // detail request runs again.
        findViewById<View>(R.id.iv_refresh).setOnClickListener { medicineDetailBean?.let { startDownLoad(it) }?:initData() }
    }
}
