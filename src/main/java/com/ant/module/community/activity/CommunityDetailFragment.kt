/*
 * Shows one community post, chosen by the "id" extra of the host activity's intent, with its video
 * or image banner, web content, counters and a paged comment list. initComponents wires the clicks
 * and the comment observer, initRecyclerView sets up the comment adapter and load-more, and
 * initData fetches the detail and the first comment page. The loaded detail is kept in
 * communityDetailBean, which the click handlers read and which the look, collect and comment
 * handlers update. likeNum and commentNum track the like and comment counts. The like, collect and
 * comment actions first send users who are not logged in to LoginActivity, then call the default
 * HTTP service and update the views from the reply.
 */
package com.ant.module.community.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.BaseFragment
import com.ant.base.http.defaultService
import com.ant.base.launchCatch
import com.ant.base.user.UserHelper
import com.ant.demo.R
import com.ant.glide.GlideApp
import com.ant.glide.loadCircleImage
import com.ant.glide.loadImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.community.BannerHelper
import com.ant.module.community.CommentViewModel
import com.ant.module.community.VideoPlayer
import com.ant.module.community.adapter.BannerAdapter
import com.ant.module.community.adapter.CommentAdapter
import com.ant.module.community.bean.CommunityDetailBean
import com.ant.module.dialog.ShareDialog
import com.ant.module.home.bean.BannerBean
import com.ant.module.login.activity.LoginActivity
import com.ant.utils.TimeUtils2
import com.ant.utils.bindActivity
import com.ant.utils.dp
import com.ant.utils.getViewModel
import com.ant.utils.loadFinish
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.utils.toastMessage
import com.ant.views.CheckImageView
import com.ant.views.InputLayout
import com.ant.views.setDefaultEmptyView
import com.ant.views.webview.AntWebView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

class CommunityDetailFragment : BaseFragment() {
    /**
     * Both this default and initComponents fall back to "11" when the intent has no "id" extra;
     * every request and share dialog in this class is keyed by it.
     */
    var communityId = "11"
    lateinit var viewModel: CommentViewModel
    lateinit var commentAdapter: CommentAdapter
    lateinit var imageAdapter: BannerAdapter
    /**
     * Null until initData's detail request succeeds; the ad, look and more handlers return early
     * while it is null.
     */
    var communityDetailBean: CommunityDetailBean? = null

    fun smoothScrollToComment() {
        val nestedScrollView = requireView().findViewById<NestedScrollView>(R.id.nested_scroll)
        val comment = requireView().findViewById<LinearLayout>(R.id.ll_comment)
        // Scrolls vertically to ll_comment's y offset over 400 ms; used by the comment icon and
        // after a comment is posted.
        nestedScrollView.smoothScrollTo(0, comment.y.toInt(), 400)
    }

    fun addColoct(){
        if (!UserHelper.isLogin()) {
            startNewActivity(LoginActivity::class.java)
            return
        }
        launchCatch {
            // Sends the collect request with 1 as the second argument; the reply's status gives
            // the resulting state, 1 meaning collected and any other value uncollected.
            val data = HttpManager.defaultService.collect(
                communityId, 1
            )
                .data { toastMessage(it.msg ?: "收藏失败") }
            // When .data gives null, the coroutine ends here without touching any view or state.
            data ?: return@launchCatch
            communityDetailBean?.let {
                it.is_collect = data.status
            }
            // Publishes the updated bean through CommunityListFragment.isCollect(); the value is
            // null if the detail never loaded.
            CommunityListFragment.isCollect().value = communityDetailBean
            if (data.status == 1){
                toastMessage("收藏成功")
                requireView().findViewById<CheckImageView>(R.id.iv_collect).setChecked(true)
            }else{
                toastMessage("取消收藏")
                requireView().findViewById<CheckImageView>(R.id.iv_collect).setChecked(false)
            }
        }
    }
    /**
     * Holds likes_total from initData, then follows each like and unlike, e.g. 12 loaded gives "赞13"
     * after a like and "赞12" again after the unlike.
     */
    var likeNum=0;
    private var commentNum = 0
    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.toolBar).bindActivity(this@CommunityDetailFragment,
            "文章详情")
        // Reads the id from the host activity's intent, replacing the field default.
        communityId = getMActivity().intent.getStringExtra("id") ?: "11"
        viewModel = getViewModel(CommentViewModel::class.java)
        requireView().findViewById<InputLayout>(R.id.layout_input).apply {
            setActivity(getMActivity())
            // The input layout reports clicks on its own children here: sending text posts a
            // comment, and the comment, share and collect icons reuse this fragment's scroll,
            // share dialog and addColoct.
            setOnClick {
                when (it.id) {
                    // These ids are matched against com.torbetia.abzai.R, not the R imported in this
                    // file.
                    com.torbetia.abzai.R.id.et_input -> {
                        if (it is TextView) {
                            // Because the text is trimmed, whitespace-only input reaches
                            // addComment as empty and is dropped there.
                            addComment(it.text.toString().trim())
                        }
                    }
                    com.torbetia.abzai.R.id.iv_comment -> smoothScrollToComment()
                    com.torbetia.abzai.R.id.iv_share -> ShareDialog.newShareDialog(
                        "community_detail",
                        communityId
                    ).show(childFragmentManager)
                    com.torbetia.abzai.R.id.iv_collect -> addColoct()
                }
            }
        }
        GlideApp.with(requireView().findViewById<ImageView>(R.id.iv_buy))
            .load(R.drawable.icon_buy).into(requireView().findViewById(R.id.iv_buy))
        // The ad image only navigates once the detail has loaded and has a non-blank link_type,
        // which is parsed as an Int for BannerHelper.
        requireView().findViewById<ImageView>(R.id.iv_ad).setClickListener {
            val data: CommunityDetailBean = communityDetailBean ?: return@setClickListener
            if (data.link_type.isNotBlank()) {
                BannerHelper.startNewActivity(getMActivity() as AppCompatActivity, BannerBean(
                    link_type =data.link_type.toInt(),
                    link_id = data.link_id,
                    name = data.name))
            }
        }

        requireView().findViewById<LinearLayout>(R.id.layout_look_now).setClickListener {
            communityDetailBean ?: return@setClickListener
            // An is_online of 1 means this user already counts as looking, so repeat taps send
            // nothing; addLike(false) sets it to 1 on success.
            if (communityDetailBean!!.is_online == 1) return@setClickListener
            addLike(false)
        }
        requireView().findViewById<LinearLayout>(R.id.layout_share).setClickListener {
            ShareDialog.newShareDialog(
                "community_detail",
                communityId
            ).show(childFragmentManager)
        }
        // Toggles the like; addLike decides from the reply whether the post is now liked.
        requireView().findViewById<LinearLayout>(R.id.layout_like).setClickListener {
           addLike()
        }
        requireView().findViewById<TextView>(R.id.tv_more).setClickListener {
            communityDetailBean ?: return@setClickListener
            // Expanding the article hides the more bar and lets the web view take the full height
            // of its content.
            requireView().findViewById<LinearLayout>(R.id.layout_more).visibility = View.GONE
            requireView().findViewById<AntWebView>(R.id.mWebView).layoutParams =
                requireView().findViewById<AntWebView>(R.id.mWebView).layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
        }
        // The banner gets this adapter and follows this fragment's lifecycle; initData later fills
        // it with the post images.
        imageAdapter = BannerAdapter().apply {
            requireView().findViewById<Banner<BannerBean, BannerAdapter>>(R.id.banner)
                .addBannerLifecycleObserver(
                    this@CommunityDetailFragment)
                .setAdapter(this)
        }
        requireView().findViewById<Banner<BannerBean, BannerAdapter>>(R.id.banner)
            .setIndicator(CircleIndicator(
                getMContext()))
        requireView().findViewById<Banner<BannerBean, BannerAdapter>>(R.id.banner)
            .setBannerRound2(6.dp.toFloat())
        // Handles each comment page from the view model: it ends the load state, updates the count
        // on success, and either replaces or extends the list.
        viewModel.commentList.observeCatch(this@CommunityDetailFragment) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .loadFinish(it)
            if (it.isLoadSuccess) {
                // commentNum is the base that addComment increments; a null total counts as 0.
                commentNum = it.total ?: 0
                requireView().findViewById<TextView>(R.id.tv_comment_num)
                    .text = "评论(" + it.total + ")"
            }
            // A refresh result, such as the first page requested by initData, replaces the list,
            // and a load-more result is appended. commentAdapter is lateinit, so initRecyclerView
            // must have run before any page arrives.
            it.data?.data?.let { it1 -> if (it.isRefresh) commentAdapter.setNewInstance(it1) else commentAdapter.addData(it1) }
        }
    }
    /**
     * When isLike is true, the request sends type 1 for the like toggle; when it is false, it
     * sends type 7 for the look count. Both require a login first.
     */
    fun addLike(isLike: Boolean=true) {
        if (!UserHelper.isLogin()) {
            startNewActivity(LoginActivity::class.java)
            return
        }
        launchCatch {
            val data = HttpManager.defaultService.addLike(
                communityId, type = if (isLike) 1 else 7
            )
                .data { toastMessage(it.msg) }
            data ?: return@launchCatch
            // Status 1 means the action took effect; for a like, any other status means it was
            // withdrawn, while a look with another status changes nothing.
            if (data.status == 1) {
                if (isLike){
                    requireView().findViewById<TextView>(R.id.tv_like).text = "赞" + (++likeNum)
                    toastMessage("点赞成功")
                    requireView().findViewById<CheckImageView>(R.id.iv_like).setChecked(true)
                }else {
                    // Shows the loaded online_count plus one, e.g. 40 gives "在看41".
                    val watchNum = communityDetailBean?.online_count ?: 0L
                    requireView().findViewById<TextView>(R.id.tv_look).text =
                        "在看" + (watchNum + 1)
                    communityDetailBean?.is_online = 1
                }
            }else{
                if (isLike){
                    requireView().findViewById<CheckImageView>(R.id.iv_like).setChecked(false)
                    requireView().findViewById<TextView>(R.id.tv_like).text = "赞" + (--likeNum)
                    toastMessage("取消点赞")
                }
            }
        }
    }
    private fun addComment(comment: String) {
        // Empty text is rejected before the login check, so no login screen opens for it.
        if (comment.isEmpty()) return
        if (!UserHelper.isLogin()) {
            startNewActivity(LoginActivity::class.java)
            return
        }
        launchCatch {
            val data = HttpManager.defaultService.addComment(
                comment, communityId
            )
                .data { toastMessage(it.msg ?: "评论优化") }
            data ?: return@launchCatch
            toastMessage("评论成功")
            smoothScrollToComment()
            // The reply is the new comment, inserted at index 0 so it shows first.
            commentAdapter.addData(0, data)
            // Counts from the last loaded total plus comments posted since, e.g. 4 gives "评论(5)".
            // With no total loaded yet the label becomes "评论(1)".
            commentNum += 1
            // Keeps the loaded detail's comment_total in step with the label.
            communityDetailBean?.comment_total = commentNum
            requireView().findViewById<TextView>(R.id.tv_comment_num)
                .text = "评论($commentNum)"
        }
    }

    override fun initData() {
        launchCatch {

            // Loads the post; everything below runs only when the reply is non-null.
            val data = HttpManager.defaultService.communityDetail(
                communityId,
            )
                .data { toastMessage(it.msg ?: "数据加载失败") }
            data ?: return@launchCatch
            communityDetailBean = data
            // An is_show of 1 enables the media area: a non-empty video_url shows the player,
            // otherwise the images fill the banner. Any other value leaves both untouched by this
            // method.
            if (data.is_show == 1) {
                if (data.video_url.length > 0) {
                    requireView().findViewById<VideoPlayer>(R.id.video_player).binLifeCycleOwner(this@CommunityDetailFragment)
                    requireView().findViewById<VideoPlayer>(R.id.video_player).apply {
                        visibility = View.VISIBLE
                        layoutParams = layoutParams.apply {
                            // Sizes the player to the refresh layout's width at 16:9 using integer
                            // division, e.g. 1080 px wide gives 607 px high.
                            height = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).width * 9 / 16
                            width = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).width
                        }
                    }

                    // initPlayer receives the whole bean after the lifecycle owner is bound and
                    // the size is set.
                    requireView().findViewById<VideoPlayer>(R.id.video_player).initPlayer(data)
                }else{
                    requireView().findViewById<Banner<BannerBean, BannerAdapter>>(R.id.banner).visibility = View.VISIBLE
                    // Each image string becomes one banner page.
                    val arr = data.images.map {
                        BannerBean(
                            images = it
                        )
                    }
                    imageAdapter.setNewInstance(arr as MutableList<BannerBean>)
                }
            }
            requireView().findViewById<CheckImageView>(R.id.iv_like).setChecked(data.is_likes == 1)
            requireView().findViewById<TextView>(R.id.tv_read).text = "阅读：${data.views_total}"
            requireView().findViewById<TextView>(R.id.tv_look).text ="在看" + data.online_count
            requireView().findViewById<TextView>(R.id.tv_like).text = "赞" + data.likes_total
            requireView().findViewById<TextView>(R.id.tv_time).text = TimeUtils2.getTimeFormatText(data.add_time)
            requireView().findViewById<TextView>(R.id.tv_article_title).text = data.title
            requireView().findViewById<ImageView>(R.id.iv_user_head).loadCircleImage(data.avatar)
            requireView().findViewById<TextView>(R.id.tv_user_name).text = data.nickname
            // Seeds the counter that addLike steps up and down.
            likeNum = data.likes_total

            // The buy icon appears only when there is an ad image.
            if (data.link_ad.isNotBlank()) {
                requireView().findViewById<ImageView>(R.id.iv_ad).loadImage(data.link_ad)
                requireView().findViewById<ImageView>(R.id.iv_buy).visibility = View.VISIBLE
            }
            requireView().findViewById<AntWebView>(R.id.mWebView).loadWebContent(data.content)
            requireView().findViewById<CheckImageView>(R.id.iv_collect).setChecked(data.is_collect == 1)
            // Makes the refresh layout holding the page visible after every field is filled; this
            // class shows it nowhere else.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility = View.VISIBLE
        }
        // This call sits outside the coroutine block, so the first comment page is requested
        // without waiting for the detail reply.
        viewModel.getComment(communityId, true)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Created here and used later by the comment observer and addComment.
        commentAdapter = CommentAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            adapter = commentAdapter
            layoutManager = LinearLayoutManager(getMContext())

            // Shows the comment image and the "还没有评论哦" text while the list is empty.
            commentAdapter.setDefaultEmptyView(
                resImg = R.mipmap.ic_em_comment,
                content = "还没有评论哦"
            )
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    viewModel.getComment(communityId, false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    viewModel.getComment(communityId, true)
                }
            })
        // With pull-to-refresh off, no gesture reaches onRefresh, so after the first page only
        // load-more fetches further pages.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableOverScrollBounce(false)
    }

    override fun getMainContentViewId(): Int {
        // Layout id returned as this fragment's main content view.
        return R.layout.fragment_community_defatil
    }

}
