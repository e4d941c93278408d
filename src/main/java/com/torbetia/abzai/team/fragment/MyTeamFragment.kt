/*
 * Shows a paged, refreshable list of TeamListBean rows: RefreshBaseFragment calls getCall for each
 * page index and fills mAdapter. type2 is sent with every request, and a non-empty value also
 * binds the toolbar and sizes it to wrap its content. It must be set before initComponents runs.
 */
package com.torbetia.abzai.team.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.updateLayoutParams

import com.ant.base.http.getShoppingService
import com.ant.demo.R
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.utils.bindActivity
import com.ant.views.baseAdapter.AppBaseAdapter
import com.torbetia.abzai.team.adapter.TeamAdapter
import com.torbetia.abzai.team.bean.TeamListBean

import retrofit2.Call

class MyTeamFragment: RefreshBaseFragment<TeamListBean>() {

    override val mAdapter: AppBaseAdapter<TeamListBean> = TeamAdapter()


    var type2:String=""

    override suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<TeamListBean>>> {
        // In this call getType() comes before type2, which is the reverse of MyOrderFragment's
        // getShouyiOrder call.
        return HttpManager.getShoppingService().getMyTeamList(index,getType(),type2)
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // When type2 is empty, the toolbar keeps its layout-defined size and is not bound.
        if (type2.length>0){
            requireView().findViewById<View>(R.id.toolBar).updateLayoutParams { height = LinearLayout.LayoutParams.WRAP_CONTENT }
            // This binds with mActivity, while MyOrderFragment binds with the fragment itself.
            requireView().findViewById<View>(R.id.toolBar).bindActivity(mActivity,"今日新增")
        }

    }
}
