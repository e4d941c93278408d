/*
 * Renders each service section as a title above its own four-column grid of entries. convert
 * copies each entry of the section's listdata into a MineItemBean carrying its name, images and
 * link fields. On every bind it then gives the nested RecyclerView a new MineAdapter over that
 * list, and a tap on an entry goes to BannerHelper.startNewActivity.
 */
package com.ant.module.mine.fragment

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.R
import com.ant.module.community.BannerHelper
import com.ant.module.home.bean.BannerBean
import com.ant.module.mine.adapter.MineAdapter
import com.ant.module.mine.bean.MineItemBean
import com.ant.module.mine.bean.ServiceListBean
import com.ant.utils.getRecyclerView
import com.ant.views.addEmptyFootView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.setItemDataClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.ArrayList

class NewMineAdapter : AppBaseAdapter<ServiceListBean>(R.layout.item_list_mine_new){

    override fun convert(holder: BaseViewHolder, item: ServiceListBean) {
        holder.setText(R.id.tv_title,item.name)

        // Built fresh on every bind, so a recycled holder never keeps the previous section's
        // entries.
        val list = ArrayList<MineItemBean>()
        item.listdata.forEach {
            val mineItemBean = MineItemBean(4, 0, it.name, false, null)
            mineItemBean.run {
                images = it.images
                link_type = it.link_type
                link_id = it.link_id
            }
           list.add(mineItemBean)
        }



        holder.getRecyclerView(R.id.recycler_view).run {
            layoutManager = GridLayoutManager(context,4)
            val adapter = MineAdapter(list)
            // The tapped data is cast to BannerBean and the context to AppCompatActivity; the cast
            // throws if either has another type.
            adapter.setItemDataClickListener {
                BannerHelper.startNewActivity(context as AppCompatActivity,it as BannerBean)
            }

            setAdapter(adapter)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        addEmptyFootView(context)
    }


}
