/*
 * Fragment for composing a post made of text plus either images or a single video, which is
 * submitted through ReleaseViewModel. The grid adapter holds the picked LocalMedia, and a trailing
 * null entry serves as the "add" tile. currentType records what has been picked and decides what
 * tapping the add tile does. Send checks the text and media, shows a loading dialog and calls
 * releaseMessage. The isLoadSuccess observer then hides the dialog and, on success, finishes the
 * host activity.
 */
package com.ant.module.community.activity

import android.Manifest
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.ant.base.AntBaseActivity
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.community.adapter.ImageCheckAdapter
import com.ant.module.community.viewmodel.ReleaseViewModel
import com.ant.module.dialog.PhotoChoiceDialog
import com.ant.module.home.fragment.GridSpacingItemDecoration
import com.ant.utils.checkStorePermission
import com.ant.utils.dpf
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.bindActivity
import com.ant.utils.toastMessage
import com.ant.views.GlideEngine
import com.ant.views.getInputText
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import kotlinx.android.synthetic.main.activity_release.*

/**
 *
 *@description: 发布
 */
class ReleaseActivity :BaseFragment(){
    lateinit var viewModel: ReleaseViewModel
    lateinit var imageCheckAdapter: ImageCheckAdapter
    // 0 means nothing picked, 1 means images and 2 means a video. It is set by checkPhoto results
    // and reset to 0 by removals.
    var currentType = 0
    // Limits the grid entries. After images are added, the add tile is restored only while the
    // list is below this size.
    val itemMaxSize = 6

    override fun getMainContentViewId(): Int {
        return R.layout.activity_release
    }

    override fun initData() {

    }

    override fun initComponents(savedInstanceState: Bundle?) {
        toolBar.bindActivity(this,"发布动态")
        viewModel = getViewModel(ReleaseViewModel::class.java)
        viewModel.isLoadSuccess.observeCatch(this) {
            dismissLoadingDialog()
            // false: the server refused the post; the screen stays with what was entered.
            if (!it) return@observeCatch
            toastMessage("发布成功,等待审核")
            // Finishes the hosting activity, not just this fragment.
            mActivity.finish()
        }

        tv_sent.setClickListener {
            val inputText = et_content.getInputText()
            if (inputText.isEmpty()) {
                toastMessage("请输入内容")
                return@setClickListener
            }
            // filterNotNull drops the null add tile, so only real media are sent.
            val paths = imageCheckAdapter.data.filterNotNull()
            // If the list holds only the add tile, paths is empty and the send is refused.
            if (currentType == 0 || paths.isEmpty()) {
                toastMessage("请添加图片或者视频")
                return@setClickListener
            }

            showLoadingDialog("发布中...")
            viewModel.releaseMessage(currentType, paths, inputText)
        }
    }


    override fun initRecyclerView() {
        super.initRecyclerView()
        recycler_view.layoutManager = GridLayoutManager(mContext, 3)
        recycler_view.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                1.dpf.toInt(),
                10.dpf.toInt()
            )
        )
        imageCheckAdapter = ImageCheckAdapter()
        recycler_view.adapter = imageCheckAdapter
        // Seeds the list with a single null entry, which acts as the add tile.
        imageCheckAdapter.addData(null as? LocalMedia)
        imageCheckAdapter.setOnItemClickListener { adapter, view, position ->
            val itemCount = imageCheckAdapter.data.size
            val item = imageCheckAdapter.getItem(position)
            // A null item is the add tile. When currentType is 2 (video), tapping it does nothing.
            if (item == null) {
                when (currentType) {
                    0 -> {
                        // 请选择 打开摄像头 - 或者从相册获取
                        val dialog = PhotoChoiceDialog()
                        dialog.mOnItemClickListener = object : PhotoChoiceDialog.OnItemClickListener {
                            override fun onCameraClick() {
                                // Opens the image gallery. With only the add tile present,
                                // itemCount is 1, so up to 6 - 1 + 1 = 6 images may be picked.
                                checkPhoto(false, itemMaxSize - itemCount + 1)
                                dialog.dismiss()
                            }

                            override fun onAlbumClick() {
                                // Picks one video, which sets currentType to 2 and leaves no add
                                // tile.
                                checkPhoto(true, 1)
                                dialog.dismiss()
                            }
                            override fun onDialogCancel() {
                                dialog.dismiss()
                            }
                        }
                        dialog.show(childFragmentManager)
                    }
                    1 -> {
                        // Lets the user add more images. With 3 images plus the add tile,
                        // itemCount is 4, so up to 6 - 4 + 1 = 3 more may be picked.
                        checkPhoto(false, itemMaxSize - itemCount + 1)
                    }
                }
            } else {
                // itemPosition is not set here, so the viewer opens on the first item.
                val dialog = PhotoDialog()
                dialog.list.addAll(imageCheckAdapter.data.filterNotNull())
                dialog.show(childFragmentManager)
            }
        }

        // The child click removes that entry.
        imageCheckAdapter.setOnItemChildClickListener { adapter, view, position ->
            imageCheckAdapter.removeAt(position)
            val data = imageCheckAdapter.data
            // Goes back to "nothing picked" when the list is empty, or when images were picked and
            // one entry remains. For example, removing the only image from [image, add tile]
            // leaves [add tile].
            if (data.isEmpty() || (currentType == 1 && data.size == 1)) {
                currentType = 0
            }
            // Restores the add tile when the list is empty or ends in a real item. For example,
            // removing one of six images leaves five images and brings the tile back.
            val b = data.isEmpty() || data.lastOrNull() != null
            if (b) {
                imageCheckAdapter.addData(null as? LocalMedia)
            }
        }
    }

    private fun startCamera(isVideo: Boolean) {
        checkStorePermission(this.mActivity as AntBaseActivity,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            PictureSelector.create(this)
                .openCamera(if (isVideo) PictureMimeType.ofVideo() else PictureMimeType.ofImage())
                .imageFormat(if (isVideo) PictureMimeType.ofMP4() else PictureMimeType.ofPNG())
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                        imageCheckAdapter.addData(result)
                    }
                    override fun onCancel() {

                    }
                })
        }
    }

    // Requests storage permission, then opens the gallery for images or videos, with at most max
    // picks, no crop and compression on.
    internal fun checkPhoto(isVideo: Boolean,  max:Int=1) {
        checkStorePermission(
            this.mActivity as AntBaseActivity,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            PictureSelector.create(this)
                .openGallery(if (isVideo) PictureMimeType.ofVideo() else PictureMimeType.ofImage())
                .isCamera(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(false)
                .maxSelectNum(max)
                .isCompress(true)
                .imageFormat(if (isVideo) ".mp4" else ".png")
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                        val paths = result.filterNotNull()
                        // An empty result leaves the list and currentType unchanged.
                        if (paths.isNullOrEmpty()) return

                        // drop the trailing "add" placeholder before appending the picked items
                        val last = imageCheckAdapter.data.lastOrNull()
                        if (last == null) {
                            imageCheckAdapter.removeAt(imageCheckAdapter.data.size - 1)
                        }

                        imageCheckAdapter.addData(paths)
                        // A video leaves no add tile, so nothing more can be added. Images restore
                        // the tile while the list is below the cap: 4 entries get a tile, but 6 do
                        // not.
                        if (isVideo) {
                            currentType = 2
                        } else {
                            currentType = 1
                            if (imageCheckAdapter.data.size < itemMaxSize) {
                                imageCheckAdapter.addData(null as? LocalMedia)
                            }
                        }
                    }

                    override fun onCancel() {

                    }
                })
        }
    }

}
