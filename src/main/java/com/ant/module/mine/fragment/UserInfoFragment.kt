/*
 * Shows the signed-in user's profile and collects edits to it before sending them in one update
 * request. The avatar, nickname, birthday, gender and bio are first filled in from UserHelper.
 * Picker and menu callbacks write changed gender, birthday and avatar values into the shared
 * hashMap. Nickname and bio are read from their fields only when Save is tapped. After the
 * request, the changed values are also written to UserManager so local state matches.
 */
package com.ant.module.mine.fragment

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ant.base.AntBaseActivity
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.defaultService
import com.ant.base.user.UserHelper
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.glide.loadImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.camera.viewmodel.FileViewModel
import com.ant.module.dialog.ItemCheckView
import com.ant.module.dialog.bean.ItemCheckBean
import com.ant.module.mine.activity.KeyBaseActivity
import com.ant.utils.TimeUtils2
import com.ant.utils.bindActivity
import com.ant.utils.checkStorePermission
import com.ant.utils.getViewModel
import com.ant.utils.setClickListener
import com.ant.utils.showSoftInput
import com.ant.utils.toastMessage
import com.ant.views.GlideEngine
import com.ant.views.getInputText
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import kotlinx.coroutines.delay
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class UserInfoFragment :BaseFragment() {

    /**
     * Pending changes keyed by request field name; entries build up across picks until Save and
     * are never cleared here, so a later save resends earlier picks.
     */
    val hashMap=HashMap<String,String>()

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.toolBar).bindActivity(this,"个人信息")
        requireView().findViewById<ImageView>(R.id.iv_pic).loadImage(UserHelper.getUserHead(),errDefault = R.mipmap.icon_user_head_default)
        requireView().findViewById<EditText>(R.id.tv_nick_name).setText(UserHelper.getNickName())
        requireView().findViewById<TextView>(R.id.tv_birthday).setText(UserHelper.getBirthday())
        requireView().findViewById<TextView>(R.id.tv_sex).setText(UserHelper.getSexName())
        requireView().findViewById<EditText>(R.id.tv_sign).setText(UserHelper.getUserSign())

        // The single item_check menu serves both the photo and gender choices, so each click must
        // install its own listener before the menu is filled with that click's items.
        requireView().findViewById<ConstraintLayout>(R.id.layout_img).setClickListener {
            requireView().findViewById<ItemCheckView>(R.id.item_check).onItemClickListener = {
                when(it.itemId){
                    0->{
                        startCamera()
                    }
                    1->{
                        checkPhoto()
                    }
                }
            }
            // Item ids 0 and 1 pick the camera or gallery branch above; the third item has no
            // explicit id, so it matches neither branch.
            requireView().findViewById<ItemCheckView>(R.id.item_check).initData(arrayListOf(ItemCheckBean("拍照",0),ItemCheckBean("从相册选择",1),ItemCheckBean("取消")))
        }

        requireView().findViewById<ConstraintLayout>(R.id.layout_nick).setClickListener(300){
            requireView().findViewById<EditText>(R.id.tv_nick_name).requestFocus()
            // The keyboard is opened only when the host is a KeyBaseActivity that reports it
            // hidden; otherwise only focus moves to the field.
            if((mActivity is KeyBaseActivity)&&(!(mActivity as KeyBaseActivity).isShowKeyborad)){
                requireView().findViewById<EditText>(R.id.tv_nick_name).showSoftInput()
                // The 200 ms delay lets the soft input appear before the cursor moves. The cursor
                // goes to the trimmed length, so for "abc  " it lands after "c" at index 3.
                launchCatch {
                    delay(200)
                    val inputText=requireView().findViewById<EditText>(R.id.tv_nick_name).text.toString()
                    val length=inputText.trim().length
                    requireView().findViewById<EditText>(R.id.tv_nick_name).setSelection(length)
                }
            }
        }

        // Same focus, keyboard and cursor steps as the nickname row, applied to the bio field.
        requireView().findViewById<ConstraintLayout>(R.id.layout_sign).setClickListener(300){
            requireView().findViewById<EditText>(R.id.tv_sign).requestFocus()

            if(mActivity is KeyBaseActivity&&(!(mActivity as KeyBaseActivity).isShowKeyborad)){
                requireView().findViewById<EditText>(R.id.tv_sign).showSoftInput()
                launchCatch {
                    delay(200)
                    val inputText=requireView().findViewById<EditText>(R.id.tv_sign).text.toString()
                    val length=inputText.trim().length
                    requireView().findViewById<EditText>(R.id.tv_sign).setSelection(length)
                }
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.layout_sex).setClickListener {
            requireView().findViewById<ItemCheckView>(R.id.item_check).onItemClickListener = {
                if(it.itemId>=0){
                    hashMap.put("gender",it.itemId.toString())
                }
                requireView().findViewById<TextView>(R.id.tv_sex).setText(UserHelper.getSexName(it.itemId))
            }
            requireView().findViewById<ItemCheckView>(R.id.item_check).initData(arrayListOf(ItemCheckBean("女",0),ItemCheckBean("男",1),ItemCheckBean("取消")))
        }

        requireView().findViewById<ConstraintLayout>(R.id.layout_bir).setClickListener(300){
            checkTime()
        }

        // Save sends the same map that the pickers have been filling.
        requireView().findViewById<TextView>(R.id.tv_save).setClickListener{
            updateUserInfo(hashMap)
        }
    }

    /**
     * Nickname and bio are overwritten on every save, even if unchanged, so the request always
     * carries both.
     */
    private fun updateUserInfo( hashMap:HashMap<String,String>){
        hashMap.put("nickname",requireView().findViewById<EditText>(R.id.tv_nick_name).getInputText())
        hashMap.put("bio",requireView().findViewById<EditText>(R.id.tv_sign).getInputText())

        launchCatch {
            // The block passed to data shows the failure toast; the local updates below run in the
            // same coroutine after this call.
            HttpManager.defaultService.updateUserInfo( hashMap).data{
                toastMessage( "修改失败")
            }
            toastMessage( "修改成功")
            // Gender was stored from an Int via toString, so toInt parses it back. Bio is sent to
            // the server but not written to UserManager.
            hashMap["gender"]?.let {
                UserManager.setUserSex(it.toInt())
            }
            hashMap["avatar"]?.let {
                UserManager.setHeadImage(it)
            }
            hashMap["birthday"]?.let {
                UserManager.setBirthday(it)
            }
            hashMap["nickname"]?.let {
                UserManager.setNickName(it)
            }
        }
    }

    /**
     * Builds a date picker whose selection updates both the birthday label and the pending
     * "birthday" entry.
     */
    private fun checkTime(){
        //时间选择器
        val pvTime = TimePickerBuilder(mActivity, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {//选中事件回调
                val timeStr=TimeUtils2.forBir(date.time)
                requireView().findViewById<TextView>(R.id.tv_birthday).setText(timeStr)
                // The birthday is queued in the TimeUtils2.forBir format, which is the same string
                // shown in the label.
                hashMap.put("birthday",timeStr)
            }
        })
            .setSubmitColor(Color.parseColor("#666666"))//确定按钮文字颜色
            .setTitleBgColor(Color.WHITE)
            .setContentTextSize(18)
            .setLineSpacingMultiplier(2f)
            .setCancelText(" ")
            .isDialog(false)
            .setType(booleanArrayOf(true, true, true, false, false, false))

        // Must run before build() so the builder's preset date is applied to the picker it
        // creates.
        setCurrentTime(pvTime)


        pvTime.build().show()
    }

    /**
     * 设置当前显示时间
     */
    private fun setCurrentTime(pvTime: TimePickerBuilder) {
        // Parses the label as dash-separated parts, year first. For "1990-05-20" the calendar is
        // set to 1990, month index 4, day 20, because Calendar months start at 0.
        try {
            val calendar = Calendar.getInstance()
            val currentTime = requireView().findViewById<TextView>(R.id.tv_birthday).text.toString().trim()
            if (currentTime.isNotEmpty()) {
                val time = currentTime.split("-")
                if (time.size >= 3) {
                    // A non-numeric part throws NumberFormatException, which is caught below so
                    // the picker opens on its default date.
                    calendar[time[0].toInt(), time[1].toInt() - 1] = time[2].toInt()
                    pvTime.setDate(calendar)
                }
            }

        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
    }


    /**
     * Requires the host to be an AntBaseActivity and asks for camera plus storage permission
     * before capturing a cropped, compressed PNG.
     */
    private fun startCamera(){
        (mActivity as AntBaseActivity).checkStorePermission(arrayOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageFormat(PictureMimeType.PNG)
                .isEnableCrop(true).imageEngine(GlideEngine.createGlideEngine()).isCompress(true).forResult(object : OnResultCallbackListener<LocalMedia> {
                    // Capture results share the same upload path as gallery picks; cancelling does
                    // nothing.
                    override fun onResult(result: MutableList<LocalMedia>) {
                        upFile(result)
                    }

                    override fun onCancel() {
                    }

                })
        }
    }

    /**
     * The gallery flow asks only for storage permission and allows a single image, with the
     * in-gallery camera button turned off.
     */
    private fun checkPhoto(){
        (mActivity as AntBaseActivity).checkStorePermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                .isCamera(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .isEnableCrop(true).isCompress(true).imageFormat(PictureMimeType.PNG)
                .selectionMode(PictureConfig.SINGLE).forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>) {
                        upFile(result)
                    }

                    override fun onCancel() {
                    }

                })
        }
    }

    /**
     * Uses only the first result. The compressed file is shown as a preview at once, then
     * uploaded.
     */
    private fun upFile(result: List<LocalMedia>){
        if(result.isEmpty()){
            toastMessage("图片获取失败")
            return
        }
        result.firstOrNull()?.run {
            requireView().findViewById<ImageView>(R.id.iv_pic).loadImage(compressPath)
            launchCatch {
                // A successful upload queues full_url as "avatar". The new avatar reaches the
                // profile only when Save is tapped later.
                getViewModel(FileViewModel::class.java).upFile(compressPath)
                    .data{
                        toastMessage( "上传失败")
                    }?.let {
                        it.full_url?.let { bt->
                            hashMap["avatar"]=bt
                        }
                    }
            }
        }
    }


    /**
     * Layout inflated by BaseFragment; the view lookups above depend on its ids.
     */
    override fun getMainContentViewId(): Int=R.layout.user_info

    override fun initData() {

    }
}
