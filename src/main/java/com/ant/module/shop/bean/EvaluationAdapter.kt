/*
 * Fills one review row with the reviewer's avatar and name, the review text, the date, a five-star
 * rating row and, when there are images, an image grid. Each call to convert builds a new star
 * adapter and a new image adapter and layout managers on the row's nested lists. Tapping an image
 * turns every image string of that review into a LocalMedia path. It then opens PhotoDialog at the
 * tapped index through the FragmentManager given to the constructor.
 */
package com.ant.module.shop.bean

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.module.community.activity.PhotoDialog
import com.ant.module.home.fragment.GridSpacingItemDecoration
import com.ant.utils.TimeUtils2
import com.ant.utils.getDpf
import com.ant.utils.getRecyclerView
import com.ant.utils.setVisibleGone
import com.ant.views.LeverAdapter
import com.ant.views.baseAdapter.AppBaseAdapter
import com.ant.views.baseAdapter.setItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia

class EvaluationAdapter(val fragmentManager: FragmentManager) :
    AppBaseAdapter<EvaluationListBean>(layoutResId = R.layout.item_list_evaluation) {
    override fun convert(holder: BaseViewHolder, item: EvaluationListBean) {
        // The divider check uses the holder's absolute position against the full data size, so
        // with 3 items only position 2 hides it.
        val position = holder.absoluteAdapterPosition
        //最后一条隐藏分割线
        holder.setVisible(R.id.view_line, position != data.size-1)
        val user = item.user

        //头像
        holder.loadCircleImage(com.torbetia.abzai.R.id.iv_user_head, user?.avatar, R.mipmap.icon_user_head_default)
        //用户名
        holder.setText(com.torbetia.abzai.R.id.tv_user_name, user?.nickname)

        //评价内容
        holder.setText(com.torbetia.abzai.R.id.tv_content, item.content)

        //评价时间
        holder.setText(com.torbetia.abzai.R.id.tv_time, TimeUtils2.timeFormat(item.createtime, "yyyy.MM.dd"))

        //评价等级
        val rvXing = holder.getRecyclerView(R.id.rv_xing)
        // The five true entries give five star slots.
        val leverAdapter = LeverAdapter()
        leverAdapter.data.add(true)
        leverAdapter.data.add(true)
        leverAdapter.data.add(true)
        leverAdapter.data.add(true)
        leverAdapter.data.add(true)
        // The checked index is level minus one, so level 4 passes 3 and the default level 0 passes
        // -1.
        leverAdapter.setItemCheckPosition(item.level-1)
        rvXing.adapter = leverAdapter
        // A new horizontal layout manager is set on every bind, replacing the one from the last
        // item the holder showed.
        val layoutManager = LinearLayoutManager(rvXing.context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rvXing.layoutManager = layoutManager


        //图片
        val recyclerView = holder.getRecyclerView(com.torbetia.abzai.R.id.recycler_view)
        recyclerView.setVisibleGone(item.images.isNullOrEmpty())
        if(item.images.isNullOrEmpty()){
            recyclerView.setVisibleGone(true)
        }else {
            recyclerView.setVisibleGone(false)
            // recycled holders keep their old spacing decorations
            while (recyclerView.itemDecorationCount > 0) {
                recyclerView.removeItemDecorationAt(0)
            }
            // One or two images use a 2-column grid, three or more use 3 columns, each with 5dp
            // spacing turned into whole pixels.
            if (item.images.size <= 2) {
                recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
                recyclerView.addItemDecoration(GridSpacingItemDecoration(2, getDpf(5).toInt()))
            } else {
                recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
                recyclerView.addItemDecoration(GridSpacingItemDecoration(3, getDpf(5).toInt()))
            }
            val imageAdapter = ImageCommentAdapter()
            // Here position is the tapped image's index in imageAdapter, not the row's position.
            imageAdapter.setItemClickListener { position ->
                val arrayList = ArrayList<LocalMedia>()
                imageAdapter.data.forEach {
                    val localMedia = LocalMedia()
                    localMedia.path = it
                    arrayList.add(localMedia)
                }
                val dialog = PhotoDialog()
                dialog.list.addAll(arrayList)
                dialog.itemPosition = position
                dialog.show(fragmentManager)
            }
            // images is non-null and non-empty in this branch, so the grid only ever receives a
            // real list.
            imageAdapter.setNewInstance(item.images)
            recyclerView.adapter = imageAdapter
        }
    }
}
