/*
 * Connects a BottomNavigationView to fragments shown in one container. initBottomTab adds one menu
 * item, with a generated id, for each tab the listener maps to a fragment class, then picks a
 * starting tab. Any selection, by the user or through setSelectedTag, reaches
 * onNavigationItemSelected. It maps the item id back to a tag key and, unless the listener handles
 * it, shows that tab's fragment with a hide/show transaction and swaps the titles. tagMap and
 * mSparseArray are keyed by tag key, mBadgeList by item id, and fragments are created once per key
 * and cached.
 */
package com.ant.views.bottomNavigationBar

import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.ant.utils.logcat
import com.ant.views.R
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The manager registers itself as both the selected and the reselected listener of the view, so
 * constructing it replaces any listeners set there before.
 */
class BottomNavigationManager(
    private val fragmentManager: FragmentManager, private val mBottomNavigationView: BottomNavigationView,    // 底部导航控制器
    private val containerId: Int,
    private val listener: NavigationListener
) : BottomNavigationView.OnNavigationItemSelectedListener,
    BottomNavigationView.OnNavigationItemReselectedListener {

    /**
     * Only the starting capacity of the maps; more tabs than this just grow them.
     */
    private val contentSize = 5
    /**
     * Fragment shown by the last committed transaction; null before the first switch.
     */
    private var currentFragment: Fragment? = null
    /**
     * Keyed by generated menu item id, holding the last badge view added to that item.
     */
    private val mBadgeList: SparseArray<View> = SparseArray(contentSize)    // 红点数字
    /**
     * Despite its name, an ArrayMap from tag key to generated menu item id; the selection
     * callbacks reverse it by scanning its keys.
     */
    private val mSparseArray: ArrayMap<String, Int> = ArrayMap(contentSize) // view的Id数组
    /**
     * Not cleared by initBottomTab, so calling it again reuses fragments created earlier for the
     * same keys.
     */
    private val mFragmentList = ArrayMap<String, Fragment>(contentSize)     // Fragment实例数组
    /**
     * Holds only tabs for which the listener returned a fragment class.
     */
    private val tagMap = ArrayMap<String, MainTabRec>() // Tab数组
    private var mContext: Context

    init {
        mContext = mBottomNavigationView.context
        // A null tint lets icons keep their own colours, such as the state drawables built by
        // IconLoader.
        mBottomNavigationView.itemIconTintList = null
        mBottomNavigationView.setOnNavigationItemSelectedListener(this)
        mBottomNavigationView.setOnNavigationItemReselectedListener(this)
    }

    // 展示的Tab数组
    fun initBottomTab(list: List<MainTabRec>?, tag: String? = "") {
        // A null or empty list leaves the current menu and content untouched.
        if (list.isNullOrEmpty()) return
        tagMap.clear()
        mSparseArray.clear()
        mBottomNavigationView.menu.clear()
        // Used as the starting tab when no tab's key equals tag.
        var selectImgTab: MainTabRec = list.first()
        list.forEach {
            // Tabs without a fragment class get no menu item and no map entries.
            if (listener.getFragmentByTag(it) != null) {
                val tagKey = listener.getTagKeyByTag(it)
                logcat("tagkey---- ${it.tagKey}  tag--- $tag")
                // With duplicate keys the later tab wins in both maps, while both menu items stay
                // in the menu.
                tagMap[tagKey] = it
                if (tagKey == tag) {
                    selectImgTab = it
                }
                // Ids are generated again on each call, so they change whenever the tabs are
                // rebuilt.
                val id: Int = View.generateViewId()
                mSparseArray[tagKey] = id
                // IconLoader is created only for its effect: it sets the item icon now or when an
                // image load finishes.
                mBottomNavigationView.menu.add(Menu.NONE, id, Menu.NONE, it.title ?: "").apply {
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    IconLoader(
                        mBottomNavigationView.context,
                        it,
                        this,
                        listener
                    )   //显示item的图片
                }
            }
        }
        // The cast below takes child 0, so styling stops when the view has no child views.
        if (mBottomNavigationView.childCount == 0) {
            return
        }
        // Runs over the navigation view's direct children, not over the single item views.
        setMenuItemBackground(mBottomNavigationView.context, mBottomNavigationView)
        setItemStyle(
            mBottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        )
        // Order matters: the content is shown first, then selecting the item fires
        // onNavigationItemSelected. That calls setCurrentContentTabByTag again, which returns
        // early because the fragment is already current.
        val tagKey = listener.getTagKeyByTag(selectImgTab)
        setCurrentContentTabByTag(tagKey)
        setSelectedTag(tagKey)
        updateTabTitle(tagKey)
    }

    /**
     * 设置当前的内容
     * 逻辑：1. 判断内容是否已经创建，创建就返回。
     * 2. 创建实例，并加入到ArrayMap中
     * 3. 隐藏之前的实例
     * 4，显示当前的实例
     */
    private fun setCurrentContentTabByTag(tagKey: String) {
        val bottomTabRec = tagMap[tagKey] ?: return
        // The key is derived again from the record, so the lookups below use the listener's key.
        val tagKey = listener.getTagKeyByTag(bottomTabRec)
        val transaction: FragmentTransaction
        try {
            // The cache comes first. findFragmentByTag then finds a fragment the manager already
            // holds, for example after recreation, because fragments are added with tagKey as
            // their tag.
            var targetFragment: Fragment? = mFragmentList[tagKey] ?: fragmentManager.findFragmentByTag(tagKey)
            if (targetFragment == null) {
                val targetClazz: Class<*>? = tagMap[tagKey]?.run {
                    listener.getFragmentByTag(this)
                }

                // Without a class, nothing is shown and currentFragment stays as it was.
                targetClazz ?: return

                // Created through the manager's FragmentFactory, so the class must be one the
                // factory can build; the default factory needs a public no-argument constructor.
                targetFragment = run {
                    // 使用 FragmentFactory 进行创建
                    fragmentManager.fragmentFactory.instantiate(
                        mContext.classLoader,
                        targetClazz.name
                    ).apply {
                        val loadArgs: Bundle? = bottomTabRec.run {
                            listener.getBundleByTag(this)
                        }
                        // A null bundle leaves the fragment's arguments unset.
                        if (loadArgs != null) {
                            arguments = loadArgs
                        }
                    }
                }

                mFragmentList[tagKey] = targetFragment
            }

            // 如果是同一个Fragment则不做操作
            if (targetFragment == currentFragment) {
                logcat("--------------------------  重复 进行拦截")
                return
            }

            transaction = fragmentManager.beginTransaction()

            // With no current fragment, every fragment in the container except the target is
            // hidden, including ones the manager restored.
            currentFragment?.let {
                transaction.hide(it)
            } ?: fragmentManager.fragments.forEach {
                if (it.id == containerId && it != targetFragment) transaction.hide(it)
            }

            // An added fragment is attached if detached and then shown; a new one is added under
            // tagKey so later lookups by tag find it.
            if (targetFragment.isAdded) {
                if (targetFragment.isDetached) {
                    transaction.attach(targetFragment)
                }
                transaction.show(targetFragment)
            } else {
                transaction.add(
                    containerId,
                    targetFragment,
                    tagKey
                )
                transaction.show(targetFragment)
            }
            // Committing now keeps currentFragment in step with what is shown. Allowing state loss
            // avoids the exception after onSaveInstanceState, but then the change may be missing
            // after a restore.
            transaction.commitNowAllowingStateLoss()
            currentFragment = targetFragment
        } catch (e: Throwable) {
            logcat("msg---------->${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * tag is looked up directly as a tag key; a null or unknown key does nothing.
     */
    fun autoSwitchContent(tag: String?) {
        tagMap[tag]?.also {
            autoSwitchContent(it)
        }
    }

    fun autoSwitchContent(mainTabRec: MainTabRec) {
        // Only selects the menu item; content changes through the selection callback.
        setSelectedTag(listener.getTagKeyByTag(mainTabRec))
    }

    private fun setSelectedTag(tagKey: String) {
        val id = mSparseArray[tagKey]
        logcat("tag----------------------${tagKey}  ---${id}   ${mBottomNavigationView.selectedItemId}")
        // The view would report selecting the current item again as a reselection, so that case is
        // skipped.
        if (id != null && id != mBottomNavigationView.selectedItemId) {
            mBottomNavigationView.selectedItemId = id
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        for (tag in mSparseArray.keys) {
            val id = mSparseArray[tag]
            if (id != null && id == item.itemId) {
                // When the listener returns true, the content and titles stay the same, but
                // returning true below still marks the item as selected.
                if (!listener.onItemSelected(tag, false)) {
                    setCurrentContentTabByTag(tag)
                    updateTabTitle(tag)
                }
            }
        }
        return true
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        for (tag in mSparseArray.keys) {
            val id = mSparseArray[tag]
            if (id != null && id == item.itemId) {
                // On reselection the listener's result is ignored.
                listener.onItemSelected(tag, true)
            }
        }
    }

    //设置底部文字大小
    private fun setItemStyle(menuView: BottomNavigationMenuView) {
        val count: Int = menuView.childCount
        for (i in 0 until count) {
            val itemView: BottomNavigationItemView =
                menuView.getChildAt(i) as BottomNavigationItemView
            // Reapplies the checked state from the menu data before the labels are restyled.
            val checked = itemView.itemData.isChecked
            itemView.setChecked(checked)
            val smallView: TextView = itemView.findViewById(R.id.smallLabel)
            val largeTextView: TextView = itemView.findViewById(R.id.largeLabel)
            // Both labels get the same size, so selected and unselected titles show at 10dp.
            smallView.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                10f
            )

            //设置选中和未选中的item拉伸之后的文字大小
            largeTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                10f
            )
            itemView.setTextAppearanceActive(-1)
            itemView.setTextAppearanceInactive(-1)
        }
        // Refreshes the item views after the changes above.
        menuView.updateMenuView()
    }

    private fun setMenuItemBackground(context: Context, mBottomNavigationView: BottomNavigationView) {
        for (i in 0 until mBottomNavigationView.childCount) {
            val itemView = mBottomNavigationView.getChildAt(i)
            if (itemView != null) {
                val typedValue = TypedValue()
                // The theme's selectableItemBackground is resolved to a resource, and the drawable
                // is read from it for each child in turn.
                context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    typedValue,
                    true
                )
                val attrs = intArrayOf(
                    android.R.attr.selectableItemBackground
                )
                val typedArray = context.theme.obtainStyledAttributes(typedValue.resourceId, attrs)
                val backgroundDrawable = typedArray.getDrawable(0)
                typedArray.recycle()
                itemView.background = backgroundDrawable
            }
        }
    }

    /**
     * Example: showBadgeAt(key, 3) shows a badge with 3; a later showBadgeAt(key, 0) only removes
     * it, because the old badge is always removed first.
     */
    fun showBadgeAt(tag: String, count: Int) {
        val tabRec = tagMap[tag] ?: return
        val tagKey = listener.getTagKeyByTag(tabRec)
        val id = mSparseArray[tagKey] ?: return

        // The item view is found by its menu item id; if no view matches, nothing changes.
        val itemViewRoot = mBottomNavigationView.findViewById<View>(id) ?: return
        removeBadgeAt(tagKey)
        if (count <= 0) {
            return
        }
        val itemTab = itemViewRoot as BottomNavigationItemView
        // Inflating with attach true returns the item view, so the badge is found inside it.
        val badgeView: BadgeView = LayoutInflater.from(mContext)
            .inflate(R.layout.main_navigation_badge_view, itemTab, true).findViewById(R.id.badge_view)
        badgeView.setBadgeNumber(count)
        // Replaces any earlier entry for the same item id.
        mBadgeList.put(id, badgeView)
    }

    /**
     * Only detaches the view from its parent; the entry in mBadgeList stays until showBadgeAt
     * replaces it.
     */
    private fun removeBadgeAt(tagKey: String) {
        val id = mSparseArray[tagKey] ?: return

        val fromView = mBadgeList[id]
        if (fromView?.parent != null) {
            (fromView.parent as ViewGroup).removeView(fromView)
        }
    }

    /**
     * Every mapped tab is retitled: the tab matching tag gets selectTitle, which falls back to
     * title when empty, and the others get title.
     */
    private fun updateTabTitle(tag: String) {
        tagMap.forEach { (_, value) ->
            value.let {
                val tagKey = listener.getTagKeyByTag(it)
                mSparseArray[tagKey]?.let { id ->
                    val item: MenuItem = mBottomNavigationView.menu.findItem(id)
                    if (tagKey == tag) {
                        item.title = value.selectTitle
                    } else {
                        item.title = value.title
                    }
                }
            }
        }
    }
}
