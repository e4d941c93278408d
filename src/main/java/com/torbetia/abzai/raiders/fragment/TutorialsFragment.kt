/*
 * Shows a paged list of items whose pages come from the school-list endpoint, requested by page
 * index and the inherited type value, and rendered by a RaidersType1Adapter. initComponents
 * restyles the refresh layout with 12dp margins, 6dp rounded corners and a rounded white
 * background. Tapping an item opens DialogActivity with that item's video URL.
 */
package com.torbetia.abzai.raiders.fragment

import android.os.Bundle

import androidx.constraintlayout.widget.ConstraintLayout

import com.ant.base.http.getShoppingService
import com.ant.demo.R
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.module.mine.activity.DialogActivity
import com.ant.utils.dp
import com.ant.utils.startNewActivity
import com.ant.views.setItemDataClickListener
import com.ant.views.baseAdapter.AppBaseAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.util.BannerUtils
import com.torbetia.abzai.raiders.adapter.RaidersType1Adapter
import com.torbetia.abzai.raiders.bean.ItemListBean
import com.torbetia.abzai.team.fragment.RefreshBaseFragment

import retrofit2.Call

class TutorialsFragment : RefreshBaseFragment<ItemListBean>() {
    /**
     * Only builds the Retrofit Call for the given page; type is not declared here, so it comes
     * from the superclass.
     */
    override suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<ItemListBean>>> {
        return HttpManager.getShoppingService().getSchoolList(type,index)
    }

     /**
      * Typed as the base AppBaseAdapter, so the click listener below casts it back to
      * RaidersType1Adapter.
      */
     override val mAdapter: AppBaseAdapter<ItemListBean> = RaidersType1Adapter()

    override fun initComponents(savedInstanceState: Bundle?) {
        val layout = getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The cast requires the refresh layout's parent to be a ConstraintLayout; any other parent
        // throws ClassCastException here.
        val layoutParams = layout.layoutParams as ConstraintLayout.LayoutParams
        val dp12=12.dp
        layoutParams.setMargins(dp12, dp12, dp12, dp12)
        // Assigning the edited params back is what makes the new margins take effect.
        layout.layoutParams = layoutParams
        // Looks up the same refresh layout again and rounds it with a 6dp radius, matching the 6dp
        // rounded background set next.
        BannerUtils.setBannerRound(getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout),6.dp.toFloat())
        getView()!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).background=
            mActivity.getDrawable(com.torbetia.abzai.R.drawable.bg_round_white_6)

            (mAdapter as RaidersType1Adapter).setItemDataClickListener { item ->



                mActivity.startNewActivity(DialogActivity::class.java) {

                    it.putExtra("video_url",item.video_url)

                    it.putExtra("tag","视频")
                }
            }
    }

}
