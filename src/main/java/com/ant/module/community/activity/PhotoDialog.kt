/*
 * Full-size viewer that pages through a list of LocalMedia items in a ViewPager. Callers fill
 * list, and may set itemPosition, before showing the dialog. initRecyclerView attaches the adapter
 * to view_page, and initData hands the adapter the list and moves to the requested page.
 */
package com.ant.module.community.activity

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.ant.base.dialog.BaseDialog
import com.ant.demo.R
import com.ant.module.community.adapter.PhotoCheckAdapter
import com.luck.picture.lib.entity.LocalMedia

/**
 *
 *@description: 查看大图
 */
class PhotoDialog :BaseDialog(){
    /**
     * The adapter's callback closes this dialog.
     */
    private var photoCheckAdapter: PhotoCheckAdapter = PhotoCheckAdapter {
        dismiss()
    }

    /**
     * initData reads this list, so callers add to it before showing the dialog.
     */
    var list: ArrayList<LocalMedia> = ArrayList()
    var itemPosition: Int = 0

    override fun getMainContentViewId(): Int {
        return R.layout.activity_img
    }

    override fun initData() {
        photoCheckAdapter.setNewData(list)
        // Page 0 is where the ViewPager starts, so the page is only set for later positions.
        if (itemPosition!=0){
            val pager = view!!.findViewById<ViewPager>(R.id.view_page)
            pager.currentItem = itemPosition
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val pager = view!!.findViewById<ViewPager>(R.id.view_page)
        pager.adapter = photoCheckAdapter
    }
}
