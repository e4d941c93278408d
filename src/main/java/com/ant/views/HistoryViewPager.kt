package com.ant.views

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * 记录页的 ViewPager
 */
class HistoryViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs)
