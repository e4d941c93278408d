/*
 * Keeps a three-column grid of picked images in which a null item acts as the add tile, and
 * uploads the picks. Construction wires the grid through init. The item listeners open the gallery
 * for the remaining slots or preview the images, and a child click removes one. Picker results
 * replace the trailing add tile. upFileList later reads the adapter's current data and uploads it
 * in order.
 */
package com.ant.module.aftersale.viewmoel

import android.Manifest
import android.os.Build
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.AntBaseActivity
import com.ant.base.MyApplication
import com.ant.base.launchCatch
import com.ant.http.ext.data
import com.ant.module.camera.viewmodel.FileViewModel
import com.ant.module.community.activity.PhotoDialog
import com.ant.module.community.adapter.ImageCheckAdapter
import com.ant.module.home.fragment.GridSpacingItemDecoration
import com.ant.utils.checkStorePermission
import com.ant.utils.getDpf
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.toastMessage
import com.ant.views.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

class ImageCheckManager constructor(val mActivity: AntBaseActivity, val recyclerView: RecyclerView) {
    val imageCheckAdapter = ImageCheckAdapter(false)
    val fileViewModel = mActivity.getViewModel<FileViewModel>()

    init {
        initRecyclerView()
    }

    /**
     * Declared after init, but only read inside click and picker callbacks, which run once
     * construction has finished.
     */
    val itemMaxSize = 6

    /**
     * Uploads one image at a time in adapter order and skips the null add tile. A failed upload
     * shows a toast with its message, or a fallback text, and adds nothing, so the list can be
     * shorter than the picks. A null full_url is kept as an empty string. The callback runs once,
     * after every upload has been tried.
     */
    fun upFileList(fileList: (List<String>) -> Unit) {
        mActivity.launchCatch {
            val list = mutableListOf<String>()
            for (localMedia in imageCheckAdapter.data) {
                if (localMedia != null) {
                    // On Android Q and later, a non-empty androidQToPath is used; otherwise
                    // realPath is used.
                    val path =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !localMedia.androidQToPath.isNullOrEmpty()) localMedia.androidQToPath
                        else localMedia.realPath
                    logcat("上传----$path")
                    fileViewModel.upFile(path).data({
                        toastMessage(MyApplication.context, it.msg ?: "上传失败")
                    })?.let {
                        list.add(it.full_url ?: "")
                    }
                }
            }
            fileList.invoke(list)
        }
    }

    fun initRecyclerView() {
        recyclerView.apply {
            layoutManager = GridLayoutManager(mActivity, 3)
            addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    getDpf(1).toInt(),
                    getDpf(10).toInt(),
                )
            )
            adapter = imageCheckAdapter
        }
        // A null item is the "add image" placeholder
        imageCheckAdapter.addData(null as LocalMedia?)
        imageCheckAdapter.setOnItemClickListener { _, _, position ->
            val size = imageCheckAdapter.data.size
            if (imageCheckAdapter.getItem(position) == null) {
                // size counts the add tile, so the free slots are itemMaxSize minus (size - 1).
                // For example, two images plus the tile give size 3, so up to 4 more can be
                // picked.
                checkPhoto(itemMaxSize - size + 1)
            } else {
                PhotoDialog().apply {
                    // The preview gets only real images, without the add tile.
                    list.addAll(imageCheckAdapter.data.filterNotNull())
                }.show(mActivity.supportFragmentManager)
            }
        }
        imageCheckAdapter.setOnItemChildClickListener { adapter, view, position ->
            imageCheckAdapter.removeAt(position)
            val data = imageCheckAdapter.data
            // A list whose last item is an image had reached the limit and had no add tile. For
            // example, removing one of six images leaves five, so the tile comes back.
            if (data.isEmpty() || data.lastOrNull() != null) {
                imageCheckAdapter.addData(null as LocalMedia?)
            }
        }
    }

    private fun checkPhoto(max: Int = 1) {
        // The gallery opens only from inside the permission check's callback.
        checkStorePermission(mActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(false)
                .maxSelectNum(max)
                .isCompress(true)
                .imageFormat(".png")
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    override fun onResult(list: List<LocalMedia?>) {
                        val selected = list.filterNotNull()
                        // An empty selection leaves the grid unchanged.
                        if (selected.isEmpty()) {
                            return
                        }
                        // The trailing add tile is dropped so that new picks go before it. It is
                        // added back only while the count is below itemMaxSize. For example, three
                        // images plus three picks make six, so no tile is added.
                        if (imageCheckAdapter.data.lastOrNull() == null) {
                            imageCheckAdapter.removeAt(imageCheckAdapter.data.size - 1)
                        }
                        imageCheckAdapter.addData(selected)
                        if (imageCheckAdapter.data.size < itemMaxSize) {
                            imageCheckAdapter.addData(null as LocalMedia?)
                        }
                    }

                    override fun onCancel() {}
                })
        }
    }
}
