/*
 * Shows a paged list of ItemBean rows on top of RefreshBaseFragment, which passes the page index
 * into getCall. The constructor flag picks between one page endpoint that takes no id and another
 * that is filtered by the "id" extra of the hosting activity's intent. The toolbar title also
 * comes from that intent's "title" extra, and an empty string is used when it is absent. Tapping a
 * row opens a detail dialog activity.
 */
package com.ant.module.kepu.fragment

import android.os.Bundle
import android.widget.FrameLayout
import com.ant.base.http.getDefaultService
import com.ant.demo.R
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.module.kepu.adapter.MBListAdapter
import com.ant.module.kepu.bean.ItemBean
import com.ant.module.mine.activity.startDialogActivity
import com.ant.utils.bindActivityDraw
import com.ant.views.setItemDataClickListener
import com.torbetia.abzai.team.fragment.RefreshBaseFragment
import retrofit2.Call

class ManBingListFragment(val isYangSheng:Boolean=false):
        RefreshBaseFragment<ItemBean>() {


    override val mAdapter = MBListAdapter().apply {
        setItemDataClickListener { data ->
            startDialogActivity("慢病详情"){
                // The id is passed as a string, and the item title goes along with it as a second
                // extra.
                it.putExtra("id",data.id.toString())
                it.putExtra("title",data.title)

            }
        }
    }
    override fun initComponents(savedInstanceState: Bundle?) {
        val view = requireView().findViewById<FrameLayout>(R.id.toolBar)
        view.bindActivityDraw(this,mActivity.intent.getStringExtra("title")?:"")
    }
    override  suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<ItemBean>>> {
        // The filtered endpoint takes id_2, which is read once on first use.
        return if(isYangSheng)HttpManager.getDefaultService().getYangSheng(index)else HttpManager.getDefaultService().getManBingList(id_2,index)
    }
    /**
     * This is lazy so the intent is read only when getCall first needs it, and an empty string is
     * used when the extra is absent.
     */
    val id_2 by lazy { mActivity.intent.getStringExtra("id")?:"" }
    override fun getMainContentViewId(): Int  =R.layout.fragment_cm

}
