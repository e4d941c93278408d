/*
 * Handles a view click by opening DialogActivity for the item's video.
 */
package com.torbetia.abzai.raiders.adapter

import android.view.View
import com.ant.module.mine.activity.DialogActivity
import com.ant.utils.startNewActivity
import com.torbetia.abzai.raiders.bean.ItemListBean

/**
 * Opens the item's video in DialogActivity.
 */
internal class VideoClickLambda(
    private val adapter: RaidersType3Adapter,
    private val item: ItemListBean
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Starts the activity from the adapter's context.
        adapter.context.startNewActivity(DialogActivity::class.java) {
            // video_url is passed as is, even when null or empty.
            it.putExtra("video_url", item.video_url)
            it.putExtra("tag", "视频")
        }
    }

}
