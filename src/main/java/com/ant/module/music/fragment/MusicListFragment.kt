/*
 * Shows the track list in a RecyclerView and keeps its highlighted row, scroll position and
 * loop-mode label in step with a MusicViewModel taken from the hosting activity. musicListAdapter
 * is lateinit and only assigned in initRecyclerView, so that must run before musicData or
 * itemCheck deliver a value. Tapping a row starts playback only when it is not already
 * highlighted. onResume copies the player's current mode into playModel so the label matches the
 * player.
 */
package com.ant.module.music.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.music.activity.MusicListActivity
import com.ant.module.music.activity.PhoneMusicDetailActivity
import com.ant.module.music.adapter.MusicListAdapter
import com.ant.module.music.viewmodel.MusicViewModel
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.views.CheckImageView
import com.music.player.lib.manager.MusicPlayerManager

class MusicListFragment : BaseFragment() {

    private lateinit var musicListAdapter: MusicListAdapter
    lateinit var viewModel: MusicViewModel
    override fun getMainContentViewId(): Int {
        return R.layout.fragment_music_list
    }

    override fun initData() {

    }

    override fun initComponents(savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if the host activity is not a ViewModelStoreOwner.
        viewModel = (mActivity as ViewModelStoreOwner).getViewModel(MusicViewModel::class.java)
        viewModel.musicData.observeCatch(this) {
            // The list is applied only when both nested data levels are non-null, and the
            // highlight is set before setNewInstance so the rebind already shows it. If no bean
            // matches, checkPosition keeps its previous value.
            it.data?.data?.let { list ->
                MusicViewModel.onItemCheck.value?.let {
                    val instance = MusicPlayerManager.getInstance()
                    val playing = instance.isPlaying
                    list.forEachIndexed { index, bean ->
                        // On phones the current track is only highlighted while it is playing
                        if (AppConfig.isPhone()) {
                            if (playing && bean.audioId == it.audioId) {
                                musicListAdapter.checkPosition = index
                            }
                        } else if (bean.audioId == it.audioId) {
                            musicListAdapter.checkPosition = index
                        }

                    }
                }
                musicListAdapter.setNewInstance(list)
            }
        }
        viewModel.itemCheck.observeCatch(this) {
            // A negative itemCheck index updates neither highlight nor scroll the
            // list.
            if (it < 0) return@observeCatch

            // The return value is ignored here, so the list scrolls even when the row was already
            // highlighted.
            setItemCheck(it)
            requireView().findViewById<RecyclerView>(R.id.recycler_view)
                .smoothScrollToPosition(it)
        }
        val textView = requireView().findViewById<TextView>(R.id.tv_xun_huan)
        textView.setClickListener(200) {
            viewModel.changePlayModel()
        }
        viewModel.playModel.observeCatch(this) {
            // 0 is list loop, anything else single-track loop
            if (it != 0) {
                requireView().findViewById<TextView>(R.id.tv_xun_huan).text = "单曲循环"
                requireView().findViewById<CheckImageView>(R.id.iv_loop)
                    .setChecked(true)
            } else {
                requireView().findViewById<TextView>(R.id.tv_xun_huan).text = "列表循环"
                requireView().findViewById<CheckImageView>(R.id.iv_loop)
                    .setChecked(false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Assigning playModel triggers its observer above, refreshing the label and loop icon.
        viewModel.playModel.value = MusicPlayerManager.getInstance().playerModel
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        musicListAdapter = MusicListAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = musicListAdapter
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        musicListAdapter.setOnItemClickListener { adapter, view, position ->
            if (!setItemCheck(position)) viewModel.startPlay(position)
            if (AppConfig.isPhone() && mActivity is MusicListActivity)
                startNewActivity(PhoneMusicDetailActivity::class.java)
        }
    }

    /** Returns true if [position] was already checked. */
    private fun setItemCheck(position: Int): Boolean {
        val checkPosition = musicListAdapter.checkPosition
        if (checkPosition == position) return true
        musicListAdapter.checkPosition = position
        // Both rows are rebound so the old highlight clears and the new one appears. For example,
        // moving from 2 to 5 rebinds only rows 2 and 5.
        musicListAdapter.notifyItemChanged(checkPosition)
        musicListAdapter.notifyItemChanged(position)
        return false
    }
}
