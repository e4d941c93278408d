package com.ant.module.home.fragment

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.ant.base.http.getDefaultService
import com.ant.demo.R
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.utils.bindActivityDraw
import com.ant.views.baseAdapter.AppBaseAdapter
import com.torbetia.abzai.team.fragment.RefreshBaseFragment
import retrofit2.Call

/**
 * Paged topic list filtered by the theme and keyWord extras of the host activity.
 */
class QuestListFragment : RefreshBaseFragment<ThemeItemBean>() {
    val theme by lazy {
        // A missing extra becomes "", which is also what gets sent to getAskList2.
        mActivity.intent.getStringExtra("theme") ?: ""
    }

    val keyWord by lazy {
        mActivity.intent.getStringExtra("keyWord") ?: ""
    }
    override fun getMainContentViewId(): Int {
        return R.layout.fragment_quest_list
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.toolBar)
            .bindActivityDraw(this, "", null)
        // With no theme extra this shows just "#".
        requireView().findViewById<TextView>(R.id.tv_theme_name).text = "#$theme"
        // Cleared after bindActivityDraw, so null is the last background set here.
        requireView().findViewById<FrameLayout>(R.id.toolBar).background =
            null
    }


    private val topicAdapter = TopicAdapter()

    override val mAdapter: AppBaseAdapter<ThemeItemBean>
        get() {
            return topicAdapter
        }

    override suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<ThemeItemBean>>> {
        return HttpManager.getDefaultService().getAskList2(index, theme, keyWord)
    }
}
