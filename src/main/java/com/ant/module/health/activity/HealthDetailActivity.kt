/*
 * Runs a health quiz screen. initData fetches the activity for the "pid" extra, loads the start
 * image and the cover, and reveals a start control only when the cover loads and questions exist.
 * Tapping start resets the position and score and shows the first question. Tapping an option adds
 * its score, marks it checked, and moves on after 300 ms. Once the position passes the last
 * question, checkLogin gates a result dialog carrying the total score and pid, and the host
 * activity is finished. onCheckPosition, totalScore and isAnswering are shared between the click
 * handlers and startNewQuestion.
 */
package com.ant.module.health.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.getHealthService
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.health.adapter.HealthContentAdapter
import com.ant.module.health.bean.QuestionBean
import com.ant.module.mine.activity.startDialogActivity
import com.ant.utils.bindActivity
import com.ant.utils.checkLogin
import com.ant.utils.filterRepeatClick
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.ant.views.baseAdapter.setItemClickListener

import kotlinx.coroutines.delay

class HealthDetailActivity: BaseFragment() {
    val healthContentAdapter = HealthContentAdapter()
    var onCheckPosition = 0
    var question: List<QuestionBean>? = null
    var totalScore = 0
    /**
     * Set on the first option tap and cleared only by startNewQuestion, so extra taps during the
     * 300 ms delay cannot add a question's score twice.
     */
    private var isAnswering = false

    override fun getMainContentViewId(): Int {
        return R.layout.activity_health_content
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.toolBar).bindActivity(
            fragment = this,
            title = "健康测评"
        )
        // The text button is made visible only when there is no bt_url. It resets position and
        // score the same way the image button does.
        requireView().findViewById<TextView>(R.id.tv_start).setClickListener {
            requireView().findViewById<LinearLayout>(R.id.layout_content).visibility = View.VISIBLE
            //开始
            onCheckPosition=0
            totalScore = 0
            startNewQuestion()
        }
        requireView().findViewById<ImageView>(R.id.iv_start).setOnClickListener {
            // The image button runs the same reset-and-start steps, wrapped in filterRepeatClick
            // on tv_start rather than on the image itself.
            requireView().findViewById<TextView>(R.id.tv_start).filterRepeatClick {
                requireView().findViewById<LinearLayout>(R.id.layout_content).visibility = View.VISIBLE
                //开始
                onCheckPosition=0
                totalScore = 0
                startNewQuestion()
            }
        }
    }

    override fun initData() {
        launchCatch{

            val result =
                HttpManager.getHealthService().active(mActivity.intent.getStringExtra("pid") ?: "")
            val item = result.data()
            if (item != null) {
                if (item.bt_url.isNullOrEmpty().not()){
                    requireView().findViewById<ImageView>(R.id.iv_start).loadImage(item.bt_url, this@HealthDetailActivity)
                }
                question = item.question

                requireView().findViewById<ImageView>(R.id.iv_bg).loadImage(item.cover_image ){isSuccess->
                    if (isSuccess&& question != null){
                        if (item.bt_url.isNullOrEmpty().not()){
                            requireView().findViewById<ImageView>(R.id.iv_start).visibility = View.VISIBLE
                        }else{
                            requireView().findViewById<TextView>(R.id.tv_start).visibility = View.VISIBLE
                        }
                    }else{
                        toastMessage("数据加载失败")
                    }
                }
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = healthContentAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
        healthContentAdapter.setItemClickListener { position ->
            if (isAnswering) return@setItemClickListener
            isAnswering = true
            val score =healthContentAdapter.getItem(position).score
            totalScore +=score
            // The chosen row is stored as onItemCheck, and the full refresh redraws every row with
            // the new check state.
            healthContentAdapter.onItemCheck = position
            healthContentAdapter.notifyDataSetChanged()
            launchCatch {
                // The position advances before the delay, so startNewQuestion reads the next
                // question's index.
                onCheckPosition++
                delay(300)
                startNewQuestion()
            }

        }
    }

    fun startNewQuestion() {
        // This is a local copy, so the pre-increment used for the 1-based label leaves
        // onCheckPosition unchanged. For example, position 0 is shown as "1.<title>".
        var currentIndex = onCheckPosition
        isAnswering = false
        // If question is still null, nothing happens and no result is shown.
        question?.let { questions ->
            if (questions.size <= currentIndex) {
                // all questions answered: show the result
                checkLogin {
                    startDialogActivity("测评结果") {
                        it.putExtra("score", totalScore.toString())
                        it.putExtra("art_id", mActivity.intent.getStringExtra("pid") ?: "")
                    }
                    mActivity.finish()

                }
                return
            }
            val item = questions[currentIndex]

            requireView().findViewById<TextView>(R.id.tv_question).text =
                "${((++currentIndex).toString())}.${item.q_title}"
            // -1 clears the previous check, so no option of the new question appears selected.
            healthContentAdapter.onItemCheck = -1
            healthContentAdapter.setNewInstance(item.q_option)
        }

    }

}
