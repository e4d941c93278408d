/*
 * Inline, non-dialog form of the item picker: it inflates the picker layout into itself, starts
 * hidden, and initData loads items and animates the view in. Showing fades in the background and
 * plays the enter animation on the list, and hiding reverses both. A row tap passes its item to
 * onItemClickListener and then hides the view, while a background tap only hides it.
 */
package com.ant.module.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ant.demo.R
import com.ant.module.dialog.adapter.ItemCheckAdapter
import com.ant.module.dialog.bean.ItemCheckBean
import com.ant.utils.setClickListener

class ItemCheckView constructor(context: Context,attrs: AttributeSet? =null) : FrameLayout(context,attrs) {
    private lateinit var itemCheckAdapter: ItemCheckAdapter
    lateinit var showAnimation: Animation
    lateinit var dismissAnimation: Animation
    lateinit var enterAnimation: Animation
    lateinit var exitAnimation: Animation
    /**
     * Target visibility state; setShow compares against it, so a repeated show or hide request is
     * ignored.
     */
    var hasShow: Boolean = false

    var onItemClickListener: ((ItemCheckBean) -> Unit)? = null

    init {
        inflate(context, R.layout.dialog_item_check, this)
        initRecyclerView()
        // Starts hidden; only initData makes it visible.
        visibility = View.GONE
        initAnimation()
        findViewById<View>(R.id.view_bg).setClickListener(500) {
            setShow(false)
        }
    }

    fun initAnimation(){
        exitAnimation = AnimationUtils.loadAnimation(context, com.ant.base.R.anim.exit_anim)
        enterAnimation = AnimationUtils.loadAnimation(context, com.ant.base.R.anim.enter_anim)
        showAnimation = AlphaAnimation(0f, 1f).also {
            it.duration = 300
        }
        // Background fade-out; its end callback sets GONE, so the view stays on screen until the
        // fade finishes.
        dismissAnimation = AlphaAnimation(1f, 0f).also {
            it.duration = 300
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
        }
    }

    fun initData(itemList: List<ItemCheckBean>) {
        itemCheckAdapter.setNewInstance(itemList)
        setShow(true)
    }

    private fun setShow(isShow:Boolean) {
        // For example, a background tap while the view is already hiding returns here instead of
        // restarting the dismiss animation.
        if (hasShow == isShow) return
        hasShow = isShow
        if (isShow) {
            // Made visible before the animations start, otherwise they would run on a GONE view
            // and not be seen.
            visibility = View.VISIBLE
            findViewById<View>(R.id.view_bg).startAnimation(showAnimation)
            findViewById<RecyclerView>(R.id.recycler_view).startAnimation(enterAnimation)
        }else{
            findViewById<View>(R.id.view_bg).startAnimation(dismissAnimation)
            findViewById<RecyclerView>(R.id.recycler_view).startAnimation(exitAnimation)
        }
    }


    private fun initRecyclerView() {
        itemCheckAdapter = ItemCheckAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                onItemClickListener?.invoke(itemCheckAdapter.getItem(position))
                // Hides after the callback has run, so the caller receives the item before the
                // exit animation begins.
                setShow(false)
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = itemCheckAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

}
