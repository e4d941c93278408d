/*
 * Shows the countdown choices held by the shared TimeModel and keeps the list, its checked row and
 * a checkbox in step with that model. The adapter takes its list and checked position from
 * TimeModel. Each observed countdown value is pushed into the adapter. A tap on a different row
 * both redraws the adapter for that position and calls TimeModel.setItem.
 */
package com.ant.module.mine.fragment

import android.os.Bundle
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.mine.adapter.MineAdapter
import com.ant.module.mine.viewmodel.TimeModel
import com.ant.utils.TimeUtils2
import com.ant.utils.bindActivity
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.chad.library.adapter.base.listener.OnItemClickListener

class TimingFragment : BaseFragment() {

    lateinit var timeTypeAdapter: MineAdapter


    override fun getMainContentViewId(): Int = R.layout.fragment_timing

    override fun initData() {
        // Copies the model's current selection into the adapter, so reopening the screen marks the
        // same row as before.
        timeTypeAdapter.onItemCheckPosition = TimeModel.onItemCheck
        timeTypeAdapter.setNewInstance(TimeModel.timeList)

    }

    override fun initComponents(savedInstanceState: Bundle?) {

        requireView().findViewById<FrameLayout>(R.id.toolBar)
            .bindActivity(mActivity, "定时关闭", AppConfig.isPhone)

        TimeModel.timeListener.observeCatch(this) {
            logcat("msg---------->倒计时---------》" + TimeUtils2.getTimeString(it) + "  time-->" + it)
            timeTypeAdapter.setTimeText(it)
            // At zero or below, the adapter is redrawn with position 0, the same call a tap makes
            // when selecting row 0.
            if (it <= 0) {
                timeTypeAdapter.notifyDataSetChanged(0)
            }
        }

        // Set before the listener is attached, so restoring the stored state does not write back
        // to TimeModel.
        requireView().findViewById<CheckBox>(R.id.cb_check).isChecked = TimeModel.isOpenPlatEnd

        requireView().findViewById<CheckBox>(R.id.cb_check).setOnCheckedChangeListener { _, b ->

            TimeModel.isOpenPlatEnd = b

        }




    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        timeTypeAdapter = MineAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = timeTypeAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
        timeTypeAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->

            if (timeTypeAdapter.onItemCheckPosition == position) return@OnItemClickListener

            timeTypeAdapter.notifyDataSetChanged(position)

            TimeModel.setItem(position)
        })

    }

}
