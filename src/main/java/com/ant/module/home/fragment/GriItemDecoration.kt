/*
 * Computes grid cell offsets that leave the first itemHead adapter positions, such as a header,
 * without spacing. Every later cell gets the full side padding on one edge and leftSpacing on the
 * other, picked by the parity of pos + itemHead, and a top gap that is larger in the first row.
 */
package com.ant.module.home.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ant.utils.getDp

class GriItemDecoration(
    val spanCount: Int = 2, // 列数
    val topSpacing: Int = getDp(7), // 顶部间距
    val leftSpacing: Int = getDp(3), // 内侧间距
    val pading:Int = getDp(10), //左右边距
) : RecyclerView.ItemDecoration()  {

    /**
     * This counts the leading adapter positions that get no offsets. A detached view reports
     * position -1, which is also below this, so it gets none either.
     */
    var itemHead:Int = 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view) // 获得 view 的位置

        if(pos < itemHead){
            return
        }else {
            // With spanCount 2 and itemHead 1, position 1 gives 2 % 2 == 0 and gets the padding on
            // its left, while position 2 gives 3 and gets it on its right.
            if ((pos + itemHead) % spanCount == 0) {
                outRect.left = pading
                outRect.right = leftSpacing
            }else {
                outRect.left = leftSpacing
                outRect.right = pading
            }

            // This reduces to pos > spanCount. With the defaults, positions 1 and 2 get the 10dp
            // top, and position 3 onward gets topSpacing.
            if ((pos + itemHead > spanCount + itemHead) ) {
                outRect.top = topSpacing
            }else{
                //(顶部间距):条目位于第一行
                outRect.top = getDp(10)
            }
        }
    }
}
