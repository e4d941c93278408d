/*
 * Shows one question's details with its comment list below. initData loads the question into the
 * header views and keeps a baseline like count, while the paging base class loads comments through
 * getCall. Posting a comment or toggling a like each runs a network call with a loading dialog,
 * then updates the views in place instead of reloading. itemBean and currntLike are set by
 * initData and read later by the share and like handlers.
 */
package com.ant.module.home.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.launchCatch
import com.ant.base.http.defaultService
import com.ant.base.user.UserHelper
import com.ant.demo.R
import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.dialog.ShareDialog
import com.ant.module.home.InputDialog
import com.ant.module.login.activity.LoginActivity
import com.ant.utils.bindActivity
import com.ant.utils.getDp
import com.ant.utils.setClickListener
import com.ant.utils.startNewActivity
import com.ant.utils.toastMessage
import com.ant.views.CheckImageView
import com.ant.views.baseAdapter.AppBaseAdapter
import com.blankj.utilcode.util.SpanUtils
import com.torbetia.abzai.team.fragment.RefreshBaseFragment
import retrofit2.Call

class QuesDetailFragment : RefreshBaseFragment<CommentBean>() {

    /**
     * Read from the host activity's intent on first use; a missing extra becomes an empty string,
     * which is then sent to every request.
     */
    val ask_id: String by lazy {
        mActivity.intent.getStringExtra("ask_id") ?: ""
    }

    /**
     * Stays null until the detail request succeeds, so the share button does nothing before then.
     */
    var itemBean: ThemeItemBean? = null

    /**
     * The like count without the current user's own like, so the like handler can show the total
     * for either state.
     */
    var currntLike: Int = 0

    override fun initComponents(savedInstanceState: Bundle?) {

        requireView().findViewById<View>(R.id.toolBar).bindActivity(this,"")

        requireView().findViewById<LinearLayout>(R.id.layout_share).setClickListener {
            // The dialog gets ask_id; itemBean only gates whether it opens.
            itemBean?.let {
                val dialog = ShareDialog("share_ask",ask_id)
                dialog.show(childFragmentManager)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.layout_like).setClickListener {
            addLike()
        }

        requireView().findViewById<TextView>(R.id.tv_comment).setClickListener {
            // The text typed into the dialog is passed straight to addComment.
            InputDialog {
                addComment(it)
                true
            }.show(childFragmentManager)
        }
    }

    /**
     * Posts a comment for this question. On success it updates the list in place rather than
     * reloading.
     */
    private fun addComment(string: String) {
        launchCatch {
            showLoadingDialog()
            // The loading dialog is closed in both branches: in onError when the call fails, and
            // below when a result arrives.
            val result = HttpManager.defaultService.addAskComment(ask_id, string).data(onError = {
                toastMessage(msg = it.msg)
                dismissLoadingDialog()
            })
            if (result != null) {
                dismissLoadingDialog()
                // Puts the new comment at the top locally instead of reloading the list. The
                // timestamp stands in for an id the server did not return, and the text goes in
                // comment_content.
                mAdapter.addData(0,
                    CommentBean(
                        avatar = UserHelper.getUserHead(),
                        id = System.currentTimeMillis().toInt(),
                        comment_content = string,
                        nickname = UserHelper.getNickName()
                    )
                )
                // Scrolls to the new item, which could otherwise sit above the visible area.
                requireView().findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
            }
        }
    }

    override fun initData() {
        super.initData()
        launchCatch {
            val result = HttpManager.defaultService.getAskDetail(ask_id).data(onError = {
                toastMessage(msg = it.msg)
            })
            // On failure the header keeps its layout defaults and itemBean stays null.
            if (result == null) return@launchCatch
            itemBean = result
            requireView().findViewById<TextView>(R.id.tv_ask_name).text = result.title
            requireView().findViewById<CheckImageView>(R.id.check_view).setChecked(result.is_likes==1)
            requireView().findViewById<View>(R.id.toolBar).findViewById<TextView>(R.id.tv_title).text = result.title
            SpanUtils.with(requireView().findViewById<TextView>(R.id.tv_zan))
                .append("赞 ")
                .append(result.praise_count.toString())
                .create()
            SpanUtils.with(requireView().findViewById<TextView>(R.id.tv_look))
                .append("浏览 ")
                .append(result.view_count.toString())
                .create()
            // With praise_count 5 and is_likes 1, the baseline is 4: liking then shows 5 and
            // unliking shows 4, so the user's like is never counted twice.
            if (result.is_likes==1) {
                currntLike = result.praise_count-1
            } else {
                currntLike = result.praise_count
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // A blank 10dp view after the last comment, acting as bottom spacing.
        mAdapter.addFooterView(View(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,10.getDp())
        })
    }

    override fun getMainContentViewId(): Int = R.layout.item_list_question_detail

    override val mAdapter: AppBaseAdapter<CommentBean> = CommentListAdapter()


    /**
     * Called by the paging base class with the page index to fetch that page of comments.
     */
    override suspend fun getCall(index: Int): Call<HttpResult<BasePageBean2<CommentBean>>> {
        return HttpManager.defaultService.getcommentList(index,ask_id)
    }

    /**
     * The server decides the new state: the same call toggles the like, and the returned status
     * sets the checkbox and label. isLike is not read.
     */
    fun addLike(isLike:Boolean=true) {
        // Guests are sent to the login screen and no request is made.
        if (!UserHelper.isLogin()) {
            startNewActivity(LoginActivity::class.java)
            return
        }
        launchCatch {
            showLoadingDialog()
            val result = HttpManager.defaultService.addLike(ask_id,8).data(onError = {
                toastMessage(msg = it.msg)
                dismissLoadingDialog()
            })
            if (result != null) {
                dismissLoadingDialog()
                requireView().findViewById<CheckImageView>(R.id.check_view).setChecked(result.status==1)
                // The label is rebuilt from currntLike, not from a server count, so it stays
                // consistent with the baseline set in initData.
                if (result.status==1) {
                    requireView().findViewById<TextView>(R.id.tv_zan).text = "赞"+(currntLike+1)
                    toastMessage(msg = "点赞成功")
                } else {
                    requireView().findViewById<TextView>(R.id.tv_zan).text = "赞"+currntLike
                    toastMessage(msg = "取消点赞")
                }
            }
        }
    }
}
