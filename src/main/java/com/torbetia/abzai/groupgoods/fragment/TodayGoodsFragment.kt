/*
 * Shows a paged list of group-buy goods for the fragment's type, loaded by the base refresh class
 * through getCall, above a separate list of large images fetched once from the default service.
 * Tapping a goods row opens ShopDetailActivity in groupon mode. Once the image list arrives, the
 * first entry's colour, when it has one, is painted on view_bg.
 */
package com.torbetia.abzai.groupgoods.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ant.base.launchCatch
import com.ant.base.http.getDefaultService
import com.ant.base.http.getShoppingService
import com.ant.glide.loadImage
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.http.ext.awaitData
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.shop.bean.ShopListBean
import com.ant.utils.bindActivity
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.setItemDataClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torbetia.abzai.R
import com.torbetia.abzai.groupgoods.adapter.GroupListAdapter
import com.torbetia.abzai.groupgoods.bean.GroupBgBean
import com.torbetia.abzai.team.fragment.RefreshBaseFragment

import retrofit2.Call

class TodayGoodsFragment : RefreshBaseFragment<ShopListBean>() {
    /**
     * Typed as AppBaseAdapter<ShopListBean> so it fits the adapter property the base class
     * declares.
     */
    override val mAdapter = GroupListAdapter() as AppBaseAdapter<ShopListBean>

    /**
     * Requests the type the opener set ("ing" from DialogActivity); only the page index changes
     * between refresh and load-more.
     */
    override suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<ShopListBean>>> {
        return HttpManager.getShoppingService().grouponList(type, index)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<SmartRefreshLayout>(com.ant.demo.R.id.refresh_layout).setBackgroundColor(Color.WHITE)
        // The image list gets its own vertical layout manager and ImgAdapter; ImgAdapter is
        // initialised when the fragment is constructed, so it already exists here even though it
        // is declared lower in the class.
        requireView().findViewById<RecyclerView>(com.ant.demo.R.id.rv_bg).layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(com.ant.demo.R.id.rv_bg).adapter = ImgAdapter
    }


    override fun getMainContentViewId(): Int {
        return R.layout.fragment_pin
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(com.ant.demo.R.id.toolBar).bindActivity(this, "今日拼团")
        mAdapter.setItemDataClickListener() {
            ShopDetailActivity.start(mActivity, it.id, "groupon")
        }
    }

    override fun initData() {
        super.initData()

        launchCatch {
            val getBg = HttpManager.getDefaultService()
                .getBg()
                .awaitData<List<GroupBgBean?>> {  }
            // Entries may be null: filterNotNull drops them for the adapter, so [null, A] shows
            // only A.
            if (getBg!=null){
                ImgAdapter.setNewInstance(getBg.filterNotNull())
                // Only the first entry is checked for a colour, so a null first entry leaves the
                // background unchanged even if later entries have one.
                getBg?.firstOrNull()?.bg_color?.let {

                    // Color.parseColor accepts forms such as "#RRGGBB" and throws
                    // IllegalArgumentException for text it cannot parse.
                    requireView().findViewById<FrameLayout>(com.ant.demo.R.id.view_bg).setBackgroundColor(Color.parseColor(it))
                }
            }
        }
    }

    private val ImgAdapter = object : AppBaseAdapter<GroupBgBean>(R.layout.item_list_img_big, null, false) {
        override fun convert(holder: BaseViewHolder, item: GroupBgBean) {
            holder.loadImage(R.id.iv_pic, item.images)
        }

    }

}
