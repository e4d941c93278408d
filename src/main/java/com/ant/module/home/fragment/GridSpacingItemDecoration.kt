/*
 * Spaces the cells of a grid evenly. It splits leftSpacing between the two sides of each cell by
 * its column, so that the outer edges get nothing and every inner gap adds up to leftSpacing. It
 * also puts topSpacing above every row except the first.
 */
package com.ant.module.home.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格布局的间隔装饰器
 */
class GridSpacingItemDecoration : RecyclerView.ItemDecoration {
    val spanCount: Int // 列数
    val topSpacing: Int // 顶部间距
    val leftSpacing: Int // 左侧间距(左右间距相等)

    /**
     * Uses one value for both the vertical and the horizontal gap.
     */
    constructor(spanCount: Int, spacing: Int) : this(spanCount, spacing, spacing)

    constructor(spanCount: Int, topSpacing: Int, leftSpacing: Int) {
        this.spanCount = spanCount
        this.topSpacing = topSpacing
        this.leftSpacing = leftSpacing
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view) // 获得 view 的位置

        // 按所在列把水平间距分摊到左右两侧
        val column = pos % spanCount
        // For example, with spanCount 3 and leftSpacing 12, the columns get left/right of 0/8, 4/4
        // and 8/0, so each inner gap totals 12.
        outRect.left = leftSpacing * column / spanCount
        outRect.right = leftSpacing - (column + 1) * leftSpacing / spanCount

        outRect.top = topSpacing
        //(顶部间距):条目不位于第一行
        if (pos < spanCount) {
            //(顶部间距):条目位于第一行
            outRect.top = 0
        }

    }
}
