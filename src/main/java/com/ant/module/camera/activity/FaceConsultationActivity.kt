/*
 * Shows a face or tongue analysis result: it plays a timed loading overlay while the view model
 * fetches either a saved record or a fresh analysis, then fills a two-tab pager. A background
 * coroutine and the view model's finish observer each set isLoadFinish, and the overlay is hidden
 * only by whichever of them runs second. An error from the view model stops the overlay sequence
 * and shows a dialog that leaves the screen. Two text tabs switch the pager and swap their heights
 * and margins to mark the selected one.
 */
package com.ant.module.camera.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ant.base.AppConfig
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.camera.fragment.SuggestFragment
import com.ant.module.camera.fragment.SymptomFragment
import com.ant.module.camera.viewmodel.FaceViewModel
import com.ant.module.dialog.TipsDialog
import com.ant.plat.ipad.HomeControl
import com.ant.utils.StatusBarUtil
import com.ant.utils.getDp
import com.ant.utils.getViewModel
import com.ant.utils.setClickListener
import com.ant.views.HistoryViewPager
import com.ant.module.camera.adapter.HistoryTabAdapter
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FaceConsultationActivity:IpadBaseActivity() {
    var isLoadErr = false
    var isLoadFinish = false
    lateinit var viewModel: FaceViewModel
    var isFirst = true
    var delayTime = 1000L
    /**
     * Side margin for the unselected tab: 15dp on phones, 30dp otherwise.
     */
    val marginLeft by lazy { getDp(if(AppConfig.isPhone()) 15 else 30) }
    /**
     * Stays -1 for a fresh analysis; any other value means a saved record is being reopened, which
     * shortens the overlay and changes how back navigation works.
     */
    var record_id = -1
    private var loadJob: Job? = null

    private fun startLoad(){
        findViewById<FrameLayout>(R.id.layout_load).visibility = View.VISIBLE
        val strList = listOf(if(intent.getIntExtra("type",2)==2) "正在脸部识别..." else "正在舌部识别...",
            "正在体质解析...",
            "正在生成您的分析报告...",
        )

        // Each message is held for delayTime, so the overlay runs at least 3 × 1000 = 3000 ms for
        // a fresh analysis and 3 × 300 = 900 ms for a saved record. View updates are switched to
        // the main thread because the coroutine starts off it.
        loadJob = GlobalScope.launch {
            withContext(Dispatchers.Main){
                // The "type" extra defaults to 2, which picks the first message; any other value
                // picks the second.
                findViewById<TextView>(R.id.tv_load).text = if(intent.getIntExtra("type",2)==2) "正在脸部识别..." else "正在舌部识别..."
            }
            delay(delayTime)
            withContext(Dispatchers.Main){
                findViewById<TextView>(R.id.tv_load).text = "正在体质解析..."
            }
            delay(delayTime)
            withContext(Dispatchers.Main){
                findViewById<TextView>(R.id.tv_load).text = "正在生成您的分析报告..."
            }
            delay(delayTime)
            // After an error the coroutine returns without touching the overlay, so it stays up
            // behind the error dialog.
            if(isLoadErr){
                return@launch
            }
            // Hide the overlay only if the data has already arrived; otherwise the data observer hides it
            withContext(Dispatchers.Main){
                // Handshake example: if data arrives at 500 ms, the observer only sets the flag,
                // and this block hides the overlay at 3000 ms. If data arrives later, this block
                // only sets the flag and the observer hides the overlay.
                if(isLoadFinish){
                    findViewById<FrameLayout>(R.id.layout_load).visibility = View.GONE
                }
                isLoadFinish = true
            }
        }
    }

    private fun initPhoneView() {
        // Only phones get the narrower 16dp side margins on the pager and the tab bar.
        if(!AppConfig.isPhone()){
            return
        }
        findViewById<HistoryViewPager>(R.id.view_page).let {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                params.marginStart = getDp(16)
                params.marginEnd = getDp(16)
            }
        }
        findViewById<ConstraintLayout>(R.id.rg_tag).let {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                params.marginStart = getDp(16)
                params.marginEnd = getDp(16)
            }
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarDarkFontMode(this)
        // viewModel is lateinit and must be assigned here before initData observes it.
        viewModel = (mActivity as ViewModelStoreOwner).getViewModel(FaceViewModel::class.java)
        initPhoneView()
        findViewById<TextView>(R.id.iv_back).setClickListener {
            goBack()
        }
        // isFirst is true while the first tab (page 0) is shown. Tapping the tab that is already
        // selected returns early and leaves the layout unchanged.
        findViewById<TextView>(R.id.tv_biaoxian).setClickListener {
            if(this.isFirst){
                return@setClickListener
            }
            this.isFirst = true
            findViewById<HistoryViewPager>(R.id.view_page).isSelected = false
            findViewById<TextView>(R.id.tv_biaoxian).let {
                // The selected tab is drawn 50dp tall with no side margins. The other tab is 40dp
                // tall and inset by marginLeft on both sides.
                it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                    params.marginStart = 0
                    params.marginEnd = 0
                    params.height= getDp( 50)
                }
            }

            findViewById<TextView>(R.id.tv_jianyi).let {
                it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                    params.marginEnd = marginLeft
                    params.marginStart = marginLeft
                    params.height= getDp( 40)
                }

            }
            findViewById<TextView>(R.id.tv_biaoxian).isSelected = true
            findViewById<TextView>(R.id.tv_jianyi).isSelected = false
            findViewById<HistoryViewPager>(R.id.view_page).setCurrentItem(0,false)
            findViewById<View>(R.id.view_line_biaoxian).visibility = View.VISIBLE
            findViewById<View>(R.id.view_line_jianyi).visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.tv_jianyi).setClickListener {
            // Mirror of the first tab's handler: it moves to page 1 and clears isFirst.
            if(!this.isFirst){
                return@setClickListener
            }
            findViewById<HistoryViewPager>(R.id.view_page).isSelected = true
            findViewById<TextView>(R.id.tv_biaoxian).let {
                it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                    params.height = getDp(40)
                    params.marginStart = marginLeft
                    params.marginEnd = marginLeft

                }
            }

            findViewById<TextView>(R.id.tv_jianyi).let {
                it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                    params.height= getDp( 50)
                    params.marginEnd = 0
                    params.marginStart = 0
                }

            }
            findViewById<TextView>(R.id.tv_jianyi).isSelected = true
            findViewById<TextView>(R.id.tv_biaoxian).isSelected = false
            isFirst = false
            findViewById<HistoryViewPager>(R.id.view_page).setCurrentItem(1,false)
            findViewById<View>(R.id.view_line_biaoxian).visibility = View.INVISIBLE
            findViewById<View>(R.id.view_line_jianyi).visibility = View.VISIBLE
        }
        // Marks the first tab as selected at startup to match isFirst starting as true.
        findViewById<TextView>(R.id.tv_biaoxian).isSelected = true
    }

    override fun initData() {
        record_id = intent.getIntExtra("record_id",-1)
        if(record_id!=-1){
            // A saved record cuts each message step to 300 ms.
            delayTime = 300
        }
        startLoad()
        // Setting isLoadErr tells the overlay coroutine to stop. Confirming the dialog leaves the
        // screen through goBack.
        viewModel.isLoadErr.observe(this,Observer{s->
            isLoadErr = true
            TipsDialog().apply {
                setTips(s)
                setClick{
                    goBack()
                }
                show(supportFragmentManager)
            }
        })
        // Besides the overlay handshake, every emission reveals the result views and rebuilds the
        // pager through initResc.
        viewModel.isLoadFinish.observe(this){
            if(isLoadFinish){
                findViewById<FrameLayout>(R.id.layout_load).visibility = View.GONE
            }
            isLoadFinish = true
            findViewById<HistoryViewPager>(R.id.view_page).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.rg_tag).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_line).visibility = View.VISIBLE
            initResc()
        }
        if(record_id!=-1){
            // A saved record is fetched by its id. Otherwise the image path from the intent is
            // sent for analysis, and a missing path is passed as an empty string.
            viewModel.getJiuZhenDetail(intent.getIntExtra("type",2),record_id)
        }else{
            val path = intent.getStringExtra("path")
            viewModel.getData(path?:"",intent.getIntExtra("type",2))
        }
    }

    fun initResc() {
        // The order sets the pages: SymptomFragment is page 0 and SuggestFragment is page 1,
        // matching the tab handlers. A new adapter and new fragments are created on each call.
        val fragments = ArrayList<Fragment>()
        fragments.add(SymptomFragment())
        fragments.add(SuggestFragment())
        findViewById<HistoryViewPager>(R.id.view_page).adapter = HistoryTabAdapter(supportFragmentManager, fragments)
    }

    override fun onBackPressed() {
        goBack()
    }

    private fun goBack() {
        // Reopening a saved record just closes this screen. After a fresh analysis it first opens
        // the HomeControl screen for the same type.
        if(record_id!=-1){
            finish()
        }else{
            HomeControl.startActivity(this,intent.getIntExtra("type",2))
            finish()
        }
    }

    override fun onDestroy() {
        // The GlobalScope job is not tied to this activity. Cancelling it stops the job from
        // calling findViewById on a destroyed activity.
        loadJob?.cancel()
        super.onDestroy()
    }

    override fun getMainContentViewId(): Int {
        return R.layout.activity_face_consulation
    }
}
