/*
 * Shows a grid of category tabs above a paged list of tutorial items loaded from the shopping
 * service for the selected category id in pid. Tapping a tab stores that tab's id in pid and
 * reloads from page one. Pull-to-refresh reloads, and load-more asks for the next page. Each
 * item's buttons share, save or copy its content, but on the plat channel a WeChat code dialog
 * takes the place of sharing and saving. The header shows the user's avatar and nickname, plus a
 * QR code drawn from the share message's download URL.
 */
package com.torbetia.abzai.raiders.fragment

import android.Manifest
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ant.base.AntBaseActivity
import com.ant.base.AppChannel
import com.ant.base.BaseFragment
import com.ant.base.http.getShoppingService
import com.ant.base.launchCatch
import com.ant.base.user.UserHelper
import com.ant.base.user.UserManager
import com.ant.glide.loadCircleImage
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.camera.viewmodel.FileViewModel
import com.ant.module.dialog.ShareWxCodeDialog
import com.ant.module.dialog.insertVideo
import com.ant.module.dialog.saveImageToGallery2
import com.ant.module.dialog.viewmodel.ShareAppViewModel
import com.ant.module.file.FileModel
import com.ant.share.bean.ShareBean
import com.ant.share.model.UMShareModel
import com.ant.utils.addBitmap
import com.ant.utils.checkStorePermission
import com.ant.utils.copyString
import com.ant.utils.createBitmap
import com.ant.utils.dpf
import com.ant.utils.getViewModel
import com.ant.utils.loadFinish
import com.ant.utils.logcat
import com.ant.utils.observeCatch
import com.ant.utils.shareToWxImageUri
import com.ant.utils.toastMessage
import com.ant.views.addPageData
import com.ant.views.baseAdapter.setItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yzq.zxinglibrary.encode.CodeCreator
import com.torbetia.abzai.R
import com.torbetia.abzai.raiders.adapter.RaidersType3Adapter
import com.torbetia.abzai.raiders.adapter.TypeAdapter
import com.torbetia.abzai.raiders.bean.ItemListBean
import com.torbetia.abzai.raiders.bean.ListdataBean
import com.torbetia.abzai.raiders.dialog.ImageSaveDialog

class TutorialsFragment3 : BaseFragment() {
    /**
     * Category id sent with every list request; it is replaced by the tapped tab's id before each
     * reload.
     */
    var pid :String = ""
    var listdata: MutableList<ListdataBean>? = null
    val fileViewModel by lazy {
        getViewModel(FileViewModel::class.java)
    }
    val topAdapter = TypeAdapter()
    val mAdapter by lazy {
        RaidersType3Adapter().apply {
            // Opens ImageSaveDialog with the clicked item's image list copied into it and the
            // tapped index as the starting position.
            setImageClick { mutableListOf, i ->
                ImageSaveDialog().apply {
                    mlist.clear()
                    mlist.addAll(mutableListOf)
                    position = i
                }.show(childFragmentManager)
            }
        }
    }

    override fun getMainContentViewId() = R.layout.fragment_tutorials2

    override fun initData() {
        // Marks the first tab as checked so the highlighted tab matches the list loaded right
        // after with the current pid.
        topAdapter.itemCheckPosition=0
        topAdapter.setNewInstance(listdata)
        getData(true)
        var mShareAppViewModel = mActivity.getViewModel(ShareAppViewModel::class.java)
        // When the share message arrives, the avatar switches to its first invite image and a 60dp
        // square QR code of down_url is drawn.
        mShareAppViewModel.shareMessage.observeCatch(this) {
            requireView().findViewById<ImageView>(R.id.iv_user_head)
                .loadCircleImage(it.inviteimg.firstOrNull())
            val dpToPx = 60.dpf.toInt()
            val qrCode =
                CodeCreator.createQRCode(
                    it.down_url, dpToPx,
                    dpToPx, null
                )
            requireView().findViewById<ImageView>(R.id.iv_link_code).setImageBitmap(qrCode)
        }
        // The avatar is set from the stored user head at once, with the launcher icon on error;
        // the share-message observer above may later replace it.
        requireView().findViewById<ImageView>(R.id.iv_user_head)
            .loadCircleImage(UserHelper.getUserHead(), error = R.mipmap.icon_launcher)

        UserManager.userInfoChangeListener.observeCatch(this) {
            it?.let {
                requireView().findViewById<TextView>(R.id.tv_user_name).text = it.nickname
            }
        }

        // The request is made after the observer is registered, so its result reaches the header
        // code above.
        mShareAppViewModel.loadShareAppMessage()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        requireView().findViewById<RecyclerView>(R.id.rv_top).layoutManager =
            GridLayoutManager(mContext, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_top).adapter = topAdapter
        topAdapter.setItemClickListener {

            // Tapping the tab that is already checked does nothing, which avoids a duplicate
            // reload of the same category.
            if (topAdapter.itemCheckPosition == it) {
                return@setItemClickListener
            }
            topAdapter.notifyDataSetChanged(it)
            pid = topAdapter.getItem(it).id.toString()
            getData(true)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            if (view.id == R.id.layout_share) {
                // On the plat channel the dialog replaces sharing, and the handler stops here.
                if(showWxDialog(item.id.toString()))return@setOnItemChildClickListener
                // Items without a video share their images; items with a video are shared as a
                // WeChat H5 link of type 3.
                if(item.video_url.isNullOrEmpty()){
                    shareWxImage(item.images!!)
                }else{
                    UMShareModel.shareH5WeChat(mActivity, ShareBean().apply {
                        this.shareType=3
                        shareUrl = item.video_url
                        shareTitle = item.title
                        imgUrl = item.author_log
                        shareContent = item.desc
                    }) {}
                }
            } else if (view.id == R.id.layout_save) {
                // As with sharing, the plat channel shows the dialog instead of saving anything.
                if(showWxDialog(item.id.toString()))return@setOnItemChildClickListener
                if(item.video_url.isNullOrEmpty()){
                    downImage(item.images!!)
                }else{
                    (item.video_url)?.let { it1 -> downVideo(it1) }
                }
            } else if (view.id == R.id.layout_copy) {
                // Copies only the item's description text.
                mActivity.copyString(item.desc)
            }
        }



        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getData(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getData(false)
                }
            })
    }

    private fun shareMessage(item: ItemListBean) {
        if (item.video_url.isNullOrEmpty()) {
            shareWxImage(item.images!!)
        } else {
            (item.video_url)?.let { is1 ->
                downVideo(is1)
            }
        }
    }

    private var currentPage = 1
    private fun getData(isReload: Boolean) {
        // Example: with currentPage 3, a reload requests page 1 and a load-more requests page 4.
        val currentSpring = if (isReload) 1 else currentPage + 1
        launchCatch {

            val result = HttpManager.getShoppingService()
                .getSchoolList(pid, currentSpring).pageData()
            // currentPage advances only when the load succeeds, so a failed load-more asks for the
            // same page again next time.
            if (result.isLoadSuccess)
                currentPage = currentSpring
            // Ends the refresh or load-more animation according to the result.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).loadFinish(result)

            mAdapter.addPageData(result)

        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun downVideo(video: String) {
        logcat("msg-----------> start----------------")
        // The loading dialog appears and the download starts only once storage permission is
        // granted.
        mActivity.checkStorePermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The loading dialog is shown only inside the permission callback.
            showLoadingDialog("下载中...")
            launchCatch {
                try {
                    val file = fileViewModel.downLoad(video, FileModel.getImgsDir())
                    mActivity.insertVideo(file)
                } finally {
                    // Runs in finally, so the dialog is dismissed whether the download or the
                    // gallery insert succeeds or throws.
                    dismissLoadingDialog()
                }
                // Reached only when neither the download nor the insert threw, so a failure gives
                // no success toast.
                toastMessage("保存成功")
            }
        }
    }
    /**
     * The parameter is the item id passed in, not the pid field. The method returns true after
     * showing the dialog on the plat channel, which tells the caller to skip its own share or
     * save.
     */
    private fun showWxDialog(pid : String) : Boolean{
       if(AppChannel.isPlat()){
           ShareWxCodeDialog("raiders", pid).show(childFragmentManager)
           return true
       }
        return false

    }
    private fun downImage(list: List<String>) {
        logcat("msg-----------> start----------------")
        // The callback receives the downloaded files and walks them with their index in the list.
        fileViewModel.downFile(list) { it ->
            it.forEachIndexed { index, file ->
                logcat("msg-----start--------> ${index}")
                // The first image is merged with a snapshot of the share layout before saving
                if(index==0){
                    val bitmap = BitmapFactory.decodeFile(file.path)
                    // If the first file cannot be decoded, that image is not saved at all; the
                    // rest are still saved as plain files.
                    if(bitmap!=null){
                        // The share layout is looked up from the fragment's root view and turned
                        // into a bitmap, which addBitmap combines with the downloaded image.
                        val layoutShare = requireView().findViewById<View>(R.id.layout_share)
                        val scBmp = layoutShare.createBitmap()
                        val bitmap1 = bitmap.addBitmap(scBmp)
                        if(bitmap1!=null)
                            (mActivity as AntBaseActivity).saveImageToGallery2(bitmap1)
                    }
                }else{
                    (mActivity as AntBaseActivity).saveImageToGallery2(file){

                    }
                }

            }
        }
        }


    private fun shareWxImage(list: List<String>) {
        logcat("msg-----------> start----------------")
        fileViewModel.downFile(list) { it ->
            mActivity.runOnUiThread {
                mActivity.shareToWxImageUri(it)
            }
        }
    }

    /**
     * Nothing is set up here; the views are wired in initRecyclerView and initData.
     */
    override fun initComponents(savedInstanceState: Bundle?) {}
}
