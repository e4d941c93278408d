/*
 * Shows one detail record whose id comes from the host activity's intent, plus a paged comment
 * list under it. Although it extends BaseFragment, it finds every view through requireView() on
 * each use, so each method that touches views needs the fragment's view to exist. initData fetches
 * the detail once, which fills the text, the banner, the web content and the like and collect
 * icons. About half a second later it asks CommentViewModel for the first comment page. The
 * observer feeds each page into CommentAdapter, which initRecyclerView must create before any page
 * arrives. Comment, like and collect actions send the user to LoginActivity when not logged in,
 * and they keep likeNum and commentNum in step with what the server returns.
 */
package com.torbetia.abzai.raiders.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.http.defaultService
import com.ant.base.http.shoppingService
import com.ant.base.launchCatch
import com.ant.base.user.UserHelper
import com.ant.glide.loadImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.community.CommentViewModel
import com.ant.module.community.adapter.CommentAdapter
import com.ant.module.dialog.ShareDialog
import com.ant.module.login.activity.LoginActivity
import com.ant.utils.TimeUtils2
import com.ant.utils.bindActivity
import com.ant.utils.getViewModel
import com.ant.utils.loadFinish
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.setVisibleGone
import com.ant.utils.startNewActivity
import com.ant.utils.toastMessage
import com.ant.views.CheckImageView
import com.ant.views.InputLayout
import com.ant.views.setDefaultEmptyView
import com.ant.views.webview.AntWebView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.torbetia.abzai.R
import kotlinx.coroutines.delay
import com.ant.demo.R as DemoR

class RaidersDetailActivity:BaseFragment() {
    /**
     * Assigned in initComponents; the comment observer and both refresh callbacks use it.
     */
    lateinit var viewModel: CommentViewModel
    /**
     * Created in initRecyclerView; the observer and addComment call it, so it must exist before
     * the first comment page or posted comment arrives.
     */
    lateinit var commentAdapter: CommentAdapter
    var likeNum = 0
    /**
     * Set from the total of each successfully loaded page, with a null total becoming 0.
     */
    private var commentNum = 0
    /**
     * Read once, on first access, from the host activity's "id" extra, with "15" used when the
     * extra is absent; every request and the share dialog use this same value.
     */
    val communityId by lazy { mActivity.intent.getStringExtra("id")?:"15" }
    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(DemoR.id.toolBar).bindActivity(this,"进阶学习")
        viewModel  = getViewModel(CommentViewModel::class.java)
        requireView().findViewById<InputLayout>(DemoR.id.layout_input).apply {
            setActivity(mActivity)
            // Dispatches by the clicked view's id; any other id does nothing.
            setOnClick{
                when (it.id) {
                    R.id.et_input -> {
                        (it as? TextView)?.let {
                            addComment(it.text.toString().trim())
                        }
                    }
                    R.id.iv_comment -> {
                        smoothScrollToComment()
                    }
                    R.id.iv_collect -> {
                        addColoct()
                    }
                    R.id.iv_share -> {
                        // Passes the fixed share key and this record's id, shown on the child
                        // fragment manager.
                        ShareDialog.newShareDialog("school_detail", communityId).show(childFragmentManager)
                    }
                }
            }
        }
        viewModel.commentList.observeCatch(this) {
            // The refresh or load-more state is finished first for every result, even a failed
            // one, so the indicator never stays spinning.
            requireView().findViewById<SmartRefreshLayout>(DemoR.id.refresh_layout).loadFinish(it)
            if (it.isLoadSuccess) {
                requireView().findViewById<TextView>(DemoR.id.tv_comment_num).text = "评论(${it.total})"
                commentNum = it.total ?: 0
            }
            // A refresh result replaces the whole list, while a load-more result is appended after
            // the rows already shown.
            it.data?.data?.let { data ->
                if (it.isRefresh) {
                    commentAdapter.setNewInstance(data)
                } else {
                    commentAdapter.addData(data)
                }
            }
        }
        requireView().findViewById<LinearLayout>(DemoR.id.layout_like).setClickListener {
            addLike()
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        commentAdapter = CommentAdapter()
        requireView().findViewById<RecyclerView>(DemoR.id.recycler_view).run {
            adapter = commentAdapter
            layoutManager = LinearLayoutManager(mContext)
        }
        commentAdapter.setDefaultEmptyView(content = "暂时没有评论呀~~")
       // Both callbacks fetch a page for the same id; true restarts from the first page and false
       // asks for the next one.
       requireView().findViewById<SmartRefreshLayout>(DemoR.id.refresh_layout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.getComment(communityId, true, 2)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.getComment(communityId, false, 2)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(DemoR.id.refresh_layout).apply {
            // Pull-to-refresh is turned off, so the user can only load more; the first page comes
            // from initData.
            setEnableRefresh(false)
            setEnableOverScrollBounce(false)
        }
    }

    private fun addComment(s: String) {
        // Empty input returns before the login check, so it never opens the login screen.
        if(s.isEmpty()){
            return
        }
        if (!UserHelper.isLogin()) {
            startNewActivity(LoginActivity::class.java)
            return
        }
        launchCatch{
            val bean = HttpManager.defaultService.addCommentSchool(s,communityId)
                .data(onError = {
                    toastMessage(it.msg ?: "评论优化")
                })
            // Only a non-null result changes the list and the count; the error path only shows a
            // toast.
            bean?.let {
                toastMessage("评论成功")
                smoothScrollToComment()
                // The new comment goes in at position 0, above the loaded pages.
                commentAdapter.addData(0, bean)
                // The count is the last loaded total plus each comment added since, e.g. a total of 7
                // shows 评论(8). With no page loaded yet it shows 评论(1).
                commentNum += 1
                requireView().findViewById<TextView>(DemoR.id.tv_comment_num).text = "评论(${commentNum})"
            }
        }
    }

    fun smoothScrollToComment() {
        // Scrolls the scroll view to the comment section's y position over 400 ms.
        requireView().findViewById<NestedScrollView>(DemoR.id.nested_scroll).smoothScrollTo(0, requireView().findViewById<LinearLayout>(DemoR.id.ll_comment).y.toInt(), 400)
    }

    /**
     * Toggles collection; a status of 1 means the item is now collected, and any other status
     * means it was removed, with the icon set to match.
     */
    fun addColoct(){
        if (!UserHelper.isLogin()) {
            startNewActivity(LoginActivity::class.java)
            return
        }
        launchCatch {
                val bean = HttpManager.defaultService.collect(communityId,5).data(onError = {
                    toastMessage(it.msg ?: "收藏失败")
                })
                bean?.let {
                    if(it.status==1){
                        toastMessage("收藏成功")
                        requireView().findViewById<CheckImageView>(DemoR.id.iv_collect).isChecked = true
                    }else{
                        toastMessage("取消收藏")
                        requireView().findViewById<CheckImageView>(DemoR.id.iv_collect).isChecked = false
                    }
                }

        }
    }
    /**
     * Toggles the like; the icon's checked state is taken from the returned status, not from the
     * previous state.
     */
    fun addLike(){
        if (!UserHelper.isLogin()) {
            startNewActivity(LoginActivity::class.java)
            return
        }
        launchCatch {
            val bean = HttpManager.defaultService.addLike(communityId, 5).data(onError = {
                toastMessage(it.msg)
            })
            bean?.let {
                if (it.status == 1) {
                    // The count starts from the praise_count loaded in initData and follows each
                    // like or unlike, e.g. 10 shows 赞11.
                    likeNum += 1
                    requireView().findViewById<TextView>(DemoR.id.tv_like).text = "赞${likeNum}"
                    toastMessage("点赞成功")
                }else{
                    // Any status other than 1 counts as an unlike, so a value of 10 shows 赞9.
                    likeNum -= 1
                    requireView().findViewById<TextView>(DemoR.id.tv_like).text = "赞${likeNum}"
                    toastMessage("取消点赞")
                }
                requireView().findViewById<CheckImageView>(DemoR.id.iv_like).isChecked = it.status == 1
            }

        }
    }
    override fun initData() {
        // Runs separately from the comment request below, so a failed detail load still lets the
        // comments load.
        launchCatch{
            showLoadingDialog()
            val data = HttpManager.shoppingService.getSchoolDetail(communityId)
                .data(onError = {
                    toastMessage(it.msg)
                    dismissLoadingDialog()
                })
            data?.let {
                dismissLoadingDialog()
                requireView().findViewById<TextView>(DemoR.id.tv_content_title).text = it.title
                requireView().findViewById<TextView>(DemoR.id.tv_time).text = TimeUtils2.timeFormat(it.createtime,"yyyy-MM-dd HH:mm:ss")
                requireView().findViewById<TextView>(DemoR.id.tv_read).text = "阅读："+it.view_count
                requireView().findViewById<TextView>(DemoR.id.tv_like).text = "赞"+it.praise_count
                // Sets the starting point for the counts that addLike moves up and down.
                likeNum = it.praise_count
                requireView().findViewById<ImageView>(DemoR.id.iv_pic).apply {
                    setVisibleGone(it.ad_img.isNullOrEmpty())
                    if(!it.ad_img.isNullOrEmpty()){
                        // keep the banner at a 345:115 aspect ratio
                        val viewWidth = width
                        layoutParams.apply {
                            // Height is derived from the view's current width at a 345:115 ratio,
                            // e.g. width 690 gives height 230.
                            height = (viewWidth*115f/345).toInt()
                            // Setting the params back on the ImageView makes it ask for a new
                            // layout; changing the height field alone would not.
                            layoutParams = this
                        }
                        loadImage(it.ad_img)
                    }
                }
                // The content string is rendered in the web view as page markup, not as plain
                // text.
                load(it.content)
                // Each icon is checked only when its flag equals 1.
                requireView().findViewById<CheckImageView>(DemoR.id.iv_like).isChecked = it.is_likes==1
                requireView().findViewById<CheckImageView>(DemoR.id.iv_collect).isChecked = it.is_collect==1

            }

        }
        launchCatch {
            // Waits 500 ms before asking for the first comment page as a refresh.
            delay(500L)
            viewModel.getComment(communityId, true, 2)
        }
    }

    fun load(content:String) = requireView().findViewById<AntWebView>(DemoR.id.mWebView).loadWebContent(content)

    /**
     * Supplies the layout that holds every DemoR view id used above.
     */
    override fun getMainContentViewId(): Int = R.layout.activity_raiders_detail
}
