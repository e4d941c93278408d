/*
 * Builds a chat input bar from layout_input_chat: a text field with two send paths, an emoji
 * pager, and a toggled panel of goods, order, photo and camera actions. Send actions and the
 * collect button report to the shared onClick listener, while picked or captured images go to
 * fileCall. Keyboard visibility is tracked through a global layout listener on the activity's
 * decor view, which setActivity attaches and then removes when the activity is destroyed.
 * setActivity has to be called before the dialogs, media pickers or keyboard tracking can work,
 * because each of them checks the activity first. Emoji pages are supplied later through setImage.
 */
package com.ant.views

import android.Manifest
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2

import com.ant.base.AntBaseActivity
import com.ant.base.AppConfig
import com.ant.base.BaseActivity
import com.ant.demo.R
import com.ant.module.shop.adapter.EmgiAdapter
import com.ant.utils.checkStorePermission
import com.ant.utils.getDpf
import com.ant.utils.isShowKeyboard
import com.ant.utils.logcat
import com.ant.utils.setClickListener
import com.ant.utils.setVisibleGone
import com.blankj.utilcode.util.KeyboardUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.elvilio.BrowsevOrderDialog
import com.elvilio.GoodsDialog
import com.elvilio.bean.EmojiBean

/**
 * The view is its own global layout listener, so setActivity registers and later unregisters this
 * same instance.
 */
class ChatInputLayout:FrameLayout, ViewTreeObserver.OnGlobalLayoutListener{

    /**
     * Null until setActivity is called; while it is null, every feature that needs a host
     * (dialogs, pickers, hiding the keyboard through the activity) does nothing.
     */
    private var activity: BaseActivity? = null
    /**
     * Receives the media list from either the camera or the single-image gallery picker; it is not
     * called when the user cancels.
     */
    var fileCall: ((items : List<LocalMedia>) -> Unit)? = null
    /**
     * Refreshed on each global layout of the decor view, and stays false until setActivity
     * registers the listener.
     */
    private var isShowKeyborad = false
    /**
     * Called with the iv_collect view on its clicks and with the input view on sends. On sends it
     * runs before the field is cleared, so the listener can still read the text from the view it
     * is given.
     */
    var onClick: OnClickListener? = null
    val adapter= EmgiAdapter()
    var lastHeight=0
    val onHeightChange= MutableLiveData<Float>(getDpf(55))

    constructor(context: Context,attributeSet: AttributeSet?=null):super(context,attributeSet){
        // Append the clicked emoji to the input and move the cursor to the end
        adapter.itemClick = {
            (findViewById<EditText>(R.id.et_input).text.toString()+it.name).let { msg->
                findViewById<EditText>(R.id.et_input).setText(msg)
                findViewById<EditText>(R.id.et_input).setSelection(msg.length)
            }
        }
        // The layout must be inflated before any findViewById below. The emoji click lambda above
        // can be set earlier because it only looks up the field when an item is clicked.
        inflate(context, R.layout.layout_input_chat,this)
        initEmage()
        // Touching this view hides the action panel and emoji pager. While the keyboard is up the
        // touch is consumed and the keyboard is hidden when the finger lifts; otherwise returning
        // false lets the touch reach the views beneath.
        findViewById<View>(R.id.view_click).setOnTouchListener { _, event ->
            showBottomLayout(false)
            showEmoji(false)
            if (event != null) {
                if (isShowKeyborad){
                    if (event.action==MotionEvent.ACTION_UP){
                        activity?.let { KeyboardUtils.hideSoftInput(it) }
                    }
                    return@setOnTouchListener true
                }
            }
            false
        }

        // On phones both icons become 34dp squares with an 8dp start margin, and assigning
        // layoutParams back makes each view pick up the changed values.
        if (AppConfig.isPhone) {
            val size = getDpf(34).toInt()
            (findViewById<ImageView>(R.id.iv_comment).layoutParams as LinearLayout.LayoutParams).apply {
                width = size
                height = size
                marginStart = getDpf(8).toInt()
                findViewById<ImageView>(R.id.iv_comment).layoutParams = this
            }

            (findViewById<CheckImageView>(R.id.iv_collect).layoutParams as LinearLayout.LayoutParams).apply {
                width = size
                height = size
                marginStart = getDpf(8).toInt()
                findViewById<CheckImageView>(R.id.iv_collect).layoutParams = this
            }
        }

        // Forwards the click first, then hides the emoji pager and toggles the action panel. The
        // keyboard is hidden when the panel opens, so the two are not shown together.
        findViewById<CheckImageView>(R.id.iv_collect).apply {
            this.setClickListener(100){
                onClick?.onClick(it)
                showEmoji(false)
                val visiable=   this@ChatInputLayout.findViewById<LinearLayout>(R.id.layout_check).visibility == VISIBLE
                if (visiable) {
                    showBottomLayout(false)
                } else {
                    showBottomLayout(true)
                    KeyboardUtils.hideSoftInput(this@ChatInputLayout.findViewById<EditText>(R.id.et_input))
                }
            }
        }
        findViewById<EditText>(R.id.et_input).setClickListener{
            showBottomLayout(false)
            showEmoji(false)
        }
        // Only the send action is consumed: an empty field is ignored but still returns true,
        // while any other action returns false so its default handling applies.
        findViewById<EditText>(R.id.et_input).setOnEditorActionListener { textView, i, _ ->
            logcat("send------------->" + i + " view-->" + textView.text.toString())
            when(i){
                EditorInfo.IME_ACTION_SEND->{
                    if (textView.text.isNotEmpty()) {
                        onClick?.onClick(textView)
                        textView.text = ""
                    }
                    true
                }

                else->{
                    false
                }
            }
        }

        // Both dialog entries hide the action panel after trying to show their dialog, even when
        // no activity is set and no dialog opens.
        findViewById<LinearLayout>(R.id.layout_goods).apply {
            setClickListener{
                activity?.let { GoodsDialog().show(it.supportFragmentManager) }
                showBottomLayout(false)
            }
        }
        findViewById<LinearLayout>(R.id.layout_order).apply {
            setClickListener{
                activity?.let {
                    BrowsevOrderDialog().show(it.supportFragmentManager)
                }
                showBottomLayout(false)
            }
        }

        findViewById<LinearLayout>(R.id.layout_photo).apply {
            this.setClickListener{
                checkPhoto()
            }
        }
        findViewById<LinearLayout>(R.id.layout_camera).apply {
            this.setClickListener{
                startCamera()
            }
        }
        // Follows the same send rule as the keyboard action: empty text does nothing, otherwise
        // the listener gets the field and the field is then cleared.
        findViewById<TextView>(R.id.tv_send).apply {
            this.setClickListener(500){
                if (this@ChatInputLayout.findViewById<EditText>(R.id.et_input).text.isNotEmpty()){
                    onClick?.onClick(this@ChatInputLayout.findViewById<EditText>(R.id.et_input))
                    this@ChatInputLayout.findViewById<EditText>(R.id.et_input).setText("")
                }
            }
        }

        findViewById<EditText>(R.id.et_input).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Swaps the collect button for the send button whenever the field holds text, so
            // exactly one of the two is visible after each edit.
            override fun afterTextChanged(editable: Editable?) {
                if (editable.isNullOrEmpty()){
                    findViewById<CheckImageView>(R.id.iv_collect).visibility= VISIBLE
                    findViewById<TextView>(R.id.tv_send).visibility= GONE
                }else{
                    findViewById<CheckImageView>(R.id.iv_collect).visibility= GONE
                    findViewById<TextView>(R.id.tv_send).visibility= VISIBLE
                }
            }

        })
        // Toggles the emoji pager from its current visibility and hides the action panel. The
        // keyboard is shown when the pager was visible and hidden when it was not, so the pager
        // and keyboard take turns.
        findViewById<ImageView>(R.id.iv_comment).apply {
            this.setClickListener(100){
                val show= this@ChatInputLayout.findViewById<ViewPager2>(R.id.view_pager).visibility==View.VISIBLE
                this@ChatInputLayout.findViewById<ViewPager2>(R.id.view_pager).setVisibleGone(show)
                showBottomLayout(false)
                if (show){
                    KeyboardUtils.showSoftInput(this@ChatInputLayout.findViewById<EditText>(R.id.et_input))
                }else{
                    KeyboardUtils.hideSoftInput(this@ChatInputLayout.findViewById<EditText>(R.id.et_input))
                }
            }
        }

    }
    /**
     * The lifecycle observer removes the layout listener on destroy, so the decor view no longer
     * keeps calling this view after its activity is gone.
     */
    fun setActivity(act:BaseActivity){
        activity=act
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
        act.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                act.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this@ChatInputLayout)
                super.onDestroy(owner)

            }
        })
    }

    /**
     * Returns early when the panel's visibility already matches the request, so the repeated calls
     * from the touch and click handlers change nothing extra.
     */
    private fun showBottomLayout(show: Boolean) {
        if ((findViewById<LinearLayout>(R.id.layout_check).visibility== VISIBLE) == show)
            return
        findViewById<LinearLayout>(R.id.layout_check).setVisibleGone(!show)
    }

    /**
     * Uses the same guard as showBottomLayout, applied to the emoji pager.
     */
    private fun showEmoji(show: Boolean) {
        if ((findViewById<ViewPager2>(R.id.view_pager).visibility== VISIBLE) == show)
            return
        findViewById<ViewPager2>(R.id.view_pager).setVisibleGone(!show)
    }

    /**
     * Reads the keyboard state from the activity on every layout pass, since opening or closing
     * the keyboard changes the window layout.
     */
    override fun onGlobalLayout() {
        activity?.let {act->
            isShowKeyborad= act.isShowKeyboard()
        }
    }

    /**
     * Consumes the click only when the keyboard is up and an activity is set, and in that case
     * hides the keyboard; otherwise it reports the click as unhandled.
     */
    override fun performClick(): Boolean {
        if (isShowKeyborad){
            activity?.let {
               KeyboardUtils.hideSoftInput(it)
                return true
            }
        }
        return false
    }



    /**
     * Asks for camera and storage permission through the host, which is cast to AntBaseActivity,
     * and only after that opens the camera for a compressed PNG image.
     */
    private fun startCamera() {
        activity?.apply {
            (activity as AntBaseActivity).checkStorePermission(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ){
                PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())
                    .imageFormat(".png")
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isCompress(true)
                    .forResult(object : OnResultCallbackListener<LocalMedia?> {
                        // Reads fileCall when the result arrives, not when the camera was opened,
                        // so a listener replaced in between still gets the media.
                        override fun onResult(result: MutableList<LocalMedia?>) {
                            this@apply.apply {
                                fileCall?.invoke(result as MutableList<LocalMedia>)
                            }
                        }

                        override fun onCancel() {
                        }
                    })
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Asks only for storage permission, then opens the gallery with its built-in camera turned off
     * and single selection, so a result holds one picked image.
     */
    private fun checkPhoto() {
        activity?.apply {
            (activity as AntBaseActivity).checkStorePermission(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ){
                PictureSelector.create(activity)
                    .openGallery(PictureMimeType.ofImage())
                    .isCamera(false)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isCompress(true)
                    .imageFormat(".png")
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(object : OnResultCallbackListener<LocalMedia?> {
                        override fun onResult(result: MutableList<LocalMedia?>) {
                            this@apply.apply {
                                fileCall?.invoke(result as MutableList<LocalMedia>)
                            }

                        }

                        override fun onCancel() {
                        }
                    })
            }
        }
    }

    /**
     * Pages scroll horizontally, and each adapter item is one page of emojis.
     */
    private fun initEmage() {
        findViewById<ViewPager2>(R.id.view_pager).orientation=ViewPager2.ORIENTATION_HORIZONTAL
        findViewById<ViewPager2>(R.id.view_pager).adapter=adapter
    }

    // Splits the emoji list into pages of 24
    fun setImage(emoji: List<EmojiBean>) {
        // For 50 emojis a page is closed at index 24 and again at 48, giving pages of 24, 24 and
        // 2, and the last partial page is added after the loop. An empty list gives the adapter no
        // pages.
        val items= mutableListOf<MutableList<EmojiBean>>()
        var item= mutableListOf<EmojiBean>()
        emoji.forEachIndexed{index, it->
            if (index!=0&&index%24==0) {
                items.add(item)
                item= mutableListOf<EmojiBean>()
            }
            item.add(it)
        }

        if (item.isNotEmpty()) {
            items.add(item)

        }
        adapter.setNewInstance(items)
    }

}
