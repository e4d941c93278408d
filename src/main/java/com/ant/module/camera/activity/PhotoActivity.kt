/*
 * Camera screen for one of four capture modes, chosen by the "type" intent extra (default 2). Each
 * mode sets its own title, mask overlay and tips, and modes 1 and 2 also play a voice prompt. The
 * CameraView runs in picture mode and is bound to the activity lifecycle. Tapping the shutter sets
 * faceManger.isTakePhoto and takes a picture, and onPictureTaken passes the full-resolution bytes
 * to takePicture, which hands them to PhotoModel and opens the mode's next screen before
 * finishing. savePicture, capBitMap and changeBitMap form a second path that crops, scales,
 * mirrors and writes the JPEG to the cache folder, then passes its file path on.
 */
package com.ant.module.camera.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ant.base.AppChannel
import com.ant.base.AppConfig
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.ar.ARActivity
import com.ant.module.camera.adapter.TypeAdapter
import com.ant.module.camera.bean.TypeBean
import com.ant.module.dialog.WebActivity
import com.ant.module.dialog.WebDialog
import com.ant.module.mine.activity.startDialogActivity
import com.ant.utils.BitmapUtils
import com.ant.utils.bindActivity
import com.ant.utils.getDpf
import com.ant.utils.logcat
import com.ant.utils.setClickListener
import com.bumptech.glide.Glide
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Mode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoActivity : IpadBaseActivity() {
    /**
     * Created in initComponents with the camera and the tv_time view. Its isTakePhoto flag guards
     * the shutter button against repeated taps.
     */
    var faceManger: FaceManger? = null

    companion object {
        /**
         * Shared by every instance. Mode 4 reads it in setTips, so it must be filled before the
         * activity starts for any choices to appear. If it is null or empty, no item is selected
         * and typeBean stays null.
         */
        var data: MutableList<TypeBean>? = null
    }

    /**
     * Capture mode from the launching intent, read once on first use; a missing extra gives 2.
     * Values outside 1 to 4 match no branch of any when, so the screen gets no tips and a capture
     * opens nothing.
     */
    val intExtra: Int by lazy {
        intent.getIntExtra("type", 2)
    }

    /**
     * Created only for modes 1 and 2. The null-safe calls in onPause and onDestroy cover the other
     * modes.
     */
    var player: MediaPlayer? = null
    lateinit var typeAdapter: TypeAdapter
    /**
     * Item last picked in mode 4. takePicture and savePicture send its id onward and navigate
     * nowhere while it is null.
     */
    var typeBean: TypeBean? = null
    /**
     * Fills the title, mask, tips and mode-specific extras. It is called last in initComponents,
     * after the camera and button handlers are set up.
     */
    private fun setTips() {
        when (intExtra) {
            1 -> {
                findViewById<FrameLayout>(R.id.toolBar)?.findViewById<TextView>(R.id.tv_title)?.text =
                    "舌诊"
                // Platform-channel devices start at zoom 0.6 and others at 0.2, on CameraView's 0
                // to 1 zoom range.
                if (AppChannel.isPlat()) {
                    findViewById<CameraView>(R.id.camera).setZoom(0.6f)
                } else {
                    findViewById<CameraView>(R.id.camera).setZoom(0.2f)
                }
                Glide.with(this)
                    .load("https://images.example/uploads/20201130/867d193f3a7dd47a93065bc610f9059e.png")
                    .into(findViewById<ImageView>(R.id.mask_img))
                findViewById<TextView>(R.id.tv_tips).text = "舌体放松，舌面平展，舌尖略向下，口张大不要用力"
                findViewById<TextView>(R.id.tv_tips_title).text = "拍摄舌面照片"

                // MediaPlayer.create returns an already prepared player, so start can follow at
                // once.
                player = MediaPlayer.create(this@PhotoActivity, R.raw.she_tou)
                player!!.start()
            }
            2 -> {
                findViewById<FrameLayout>(R.id.toolBar)?.findViewById<TextView>(R.id.tv_title)?.text =
                    "面诊"
                Glide.with(this)
                    .load("https://images.example/uploads/20201124/d345a388a00776f0e222a26181378870.png")
                    .into(findViewById<ImageView>(R.id.mask_img))
                findViewById<TextView>(R.id.tv_tips).text = "请拍摄正脸照，素颜出镜，摘掉眼镜保持面部无遮挡物"
                findViewById<TextView>(R.id.tv_tips_title).text = "请平视摄像头"
                player = MediaPlayer.create(this@PhotoActivity, R.raw.mian)
                player!!.start()
            }
            3 -> {
                findViewById<FrameLayout>(R.id.toolBar)?.findViewById<TextView>(R.id.tv_title)?.text =
                    "AR识别"
                findViewById<TextView>(R.id.tv_tips).text =
                    "自然光下，图片清晰，背景单一，识别更准确"
                findViewById<TextView>(R.id.tv_tips_title).text = "请对准单一物品"
                // Insets the circular mask by 80dp on phones and 50dp elsewhere, converted to
                // pixels.
                val padding = getDpf(if (AppConfig.isPhone()) 80 else 50).toInt()
                findViewById<ImageView>(R.id.mask_img).setPadding(
                    padding,
                    padding,
                    padding,
                    padding
                )
                findViewById<ImageView>(R.id.mask_img)
                    .setImageResource(R.drawable.bg_photo_circle)
            }
            4 -> {
                findViewById<FrameLayout>(R.id.toolBar)?.findViewById<TextView>(R.id.tv_title)?.text =
                    "穴位识别"
                val recyclerView = findViewById<RecyclerView>(R.id.rv_type)
                recyclerView.visibility = View.VISIBLE
                val layoutManager = LinearLayoutManager(this)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recyclerView.layoutManager = layoutManager
                typeAdapter = TypeAdapter()
                recyclerView.adapter = typeAdapter
                // A tap records the position, applies that item as the current type and redraws
                // every row so the checked mark moves.
                typeAdapter.setOnItemClickListener { adapter, view, position ->
                    typeAdapter.itemCheckPosit = position
                    checkType(typeAdapter.data[position])
                    typeAdapter.notifyDataSetChanged()
                }
                // Preselects the first item before handing the list to the adapter. An empty list
                // leaves the adapter unfilled.
                data?.let {
                    val type = it.firstOrNull()
                    type?.let {
                        typeAdapter.itemCheckPosit = 0
                        checkType(it)
                        typeAdapter.setNewInstance(data)
                    }
                }
            }
        }
    }

    /**
     * Clears the tip title, shows the type's description (empty when null) and loads the type's
     * image as the mask. It also stores the type for the capture step.
     */
    private fun checkType(type: TypeBean) {
        val photo_type = type.photo_type
        typeBean = type
        Log.e("msg", "url----------- " + type.image)
        findViewById<TextView>(R.id.tv_tips_title).text = ""
        findViewById<TextView>(R.id.tv_tips).text = type.description ?: ""
        Glide.with(this)
            .load(type.image).into(
                findViewById<ImageView>(R.id.mask_img)
            )
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Tablets also get a fullscreen window as a side effect of choosing the layout.
     */
    override fun getMainContentViewId(): Int {
        return if (AppConfig.isPhone()) {
            R.layout.activity_camera_phone
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            R.layout.activity_camera
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        if (AppConfig.isPhone()) {
            findViewById<FrameLayout>(R.id.toolBar)?.bindActivity(this, "")
        }
        // One named channel on tablets starts on the back camera instead of the view's default.
        if (AppConfig.app_channel == "abz_plat_guanwang02" && !AppConfig.isPhone()) {
            findViewById<CameraView>(R.id.camera).facing = Facing.BACK
        }

        faceManger =
            FaceManger(mActivity, findViewById<CameraView>(R.id.camera), findViewById(R.id.tv_time))
        findViewById<CameraView>(R.id.camera).mode = Mode.PICTURE
        findViewById<CameraView>(R.id.camera).addCameraListener(object : CameraListener() {

            // Snapshots return early, so only full pictures from takePicture reach the capture
            // handling.
            override fun onPictureTaken(result: PictureResult) {
                super.onPictureTaken(result)
                val picture = result.data
                if (result.isSnapshot) {
                    return
                }
                takePicture(picture)
            }

            override fun onCameraError(exception: CameraException) {
                super.onCameraError(exception)
                logcat("msg------" + exception.reason)
                // Retry with the other camera when this one is unavailable
                if (exception.reason == 6) {
                    // Flips the facing and reopens the camera. Each matching error toggles it
                    // again, so repeated errors alternate between cameras.
                    if (findViewById<CameraView>(R.id.camera).facing == Facing.BACK) {
                        findViewById<CameraView>(R.id.camera).facing = Facing.FRONT
                    } else {
                        findViewById<CameraView>(R.id.camera).facing = Facing.BACK
                    }
                    findViewById<CameraView>(R.id.camera).open()
                }
            }
        })
        // Binding to the lifecycle lets CameraView open and close the camera along with the
        // activity.
        findViewById<CameraView>(R.id.camera).setLifecycleOwner(this)
        findViewById<ImageView>(R.id.layout_pic).setClickListener {
            // The flag is set before takePicture, so a second tap that arrives before the result
            // is dropped.
            if (faceManger != null && faceManger!!.isTakePhoto) {
                return@setClickListener
            }
            faceManger?.isTakePhoto = true
            findViewById<CameraView>(R.id.camera).takePicture()
        }
        findViewById<LinearLayout>(R.id.layout_change).setClickListener {
            findViewById<CameraView>(R.id.camera).toggleFacing()
        }
        findViewById<LinearLayout>(R.id.layout_helper).setClickListener {
            var key = ""
            // Reads the intent directly with the same default as intExtra. An unknown type gives
            // an empty name parameter in the help URL.
            key = when (intent.getIntExtra("type", 2)) {
                1 -> {
                    "shezhen_help"
                }
                2 -> {
                    "mianzhen_help"
                }
                3 -> {
                    "ar_help"
                }
                4 -> {
                    "xuewei_help"
                }
                else -> {
                    ""
                }
            }
            val url = "http://help.example/index/index/help?name=$key"
            // Phones open help as a full activity, while tablets show it as a dialog over the
            // camera.
            if (AppConfig.isPhone()) {
                WebActivity.startNewActivity(this, "帮助", url)
            } else {
                val webDialog = WebDialog()
                webDialog.url = url
                webDialog.show(supportFragmentManager)
            }
        }
        if (AppConfig.isPhone()) {
            // Phones hide this back button and rely on the toolbar bound above.
            findViewById<TextView>(R.id.iv_go_back).visibility = View.GONE
        }
        findViewById<TextView>(R.id.iv_go_back).setClickListener {
            finish()
        }
        setTips()
    }

    /**
     * Passes the raw JPEG bytes, whether the front camera was used and the preview height in
     * pixels to PhotoModel. It then opens the mode's next screen with the type and finishes. In
     * mode 4 with no typeBean nothing opens and the camera stays up.
     */
    fun takePicture(data: ByteArray) {
        PhotoModel.takePicture(
            data,
            findViewById<CameraView>(R.id.camera).facing == Facing.FRONT,
            findViewById<CameraView>(R.id.camera).height
        )
        when (intExtra) {
            1, 2 -> {
                startDialogActivity("拍照详情") {
                    it.putExtra("type", intExtra)
                }
                finish()
            }
            3 -> {
                val intent = Intent(this, ARActivity::class.java)
                intent.putExtra("type", intExtra)
                startActivity(intent)
                finish()
            }
            4 -> {
                typeBean?.let {
                    val intent = Intent(this, FaceActivity::class.java)
                    intent.putExtra("typeId", it.id)
                    startActivity(intent)
                    finish()
                }
            }
        }

    }

    /**
     * Decodes the JPEG, crops it with capBitMap, scales and mirrors it with changeBitMap, and
     * writes it to DCIM/Camera under the cache folder as IMG_ plus a timestamp to the second. It
     * then navigates like takePicture, adding the file path. Two saves within the same second
     * produce the same file name.
     */
    private suspend fun savePicture(data: ByteArray) {
        val bitRects = BitmapFactory.decodeByteArray(data, 0, data.size)
        val fileFolder = this.cacheDir
        val path =
            fileFolder.absolutePath + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"
        val folder = File(path)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val file =
            SimpleDateFormat("yyyyMMdd_HHmmss")    // 照片命名

        val fileName =
            folder.absolutePath + File.separator + "IMG_" + file.format(Date()) + ".jpg"

        //裁剪
        val albumBitmap: Bitmap = capBitMap(bitRects)

        val bitmap = changeBitMap(albumBitmap)

        BitmapUtils.saveBitmap(bitmap, fileName)
        // Starting activities and finishing run on the main thread, while decoding and the file
        // write stay on the caller's dispatcher.
        withContext<Unit>(Dispatchers.Main) {
            when (intExtra) {
                1, 2 -> {
                    startDialogActivity("拍照详情") {
                        it.putExtra("path", fileName)
                        it.putExtra("type", intExtra)
                    }
                    finish()
                }
                3 -> {
                    val intent = Intent(this@PhotoActivity, ARActivity::class.java)
                    intent.putExtra("path", fileName)
                    intent.putExtra("type", intExtra)
                    startActivity(intent)
                    finish()
                }
                4 -> {
                    typeBean?.let {
                        val intent = Intent(this@PhotoActivity, FaceActivity::class.java)
                        intent.putExtra("path", fileName)
                        intent.putExtra("typeId", it.id)
                        startActivity(intent)
                        finish()
                    }
                }
            }
        }

    }

    override fun initData() {

    }

    /**
     * Scales to a 750 px width while keeping the aspect ratio: a 1500x2000 bitmap gives scalePer
     * 0.5 and a 750x1000 result. Front-camera shots get a negative x scale, which mirrors them,
     * and createBitmap still returns positive dimensions.
     */
    fun changeBitMap(bitmap: Bitmap): Bitmap {
        val width2 = bitmap.width
        val height2 = bitmap.height
        Log.e("msg", "m----------原比例 width2-- " + width2 + "  height-- " + height2)
        val scalePer = 750.0f / width2
        val m: Matrix = Matrix()
        if (findViewById<CameraView>(R.id.camera).facing == Facing.FRONT) {
            m.postScale(-1 * scalePer, scalePer)
        } else {
            m.postScale(scalePer, scalePer)
        }
        val newbitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        Log.e("msg", "m---------- width-- " + newbitmap.width + "  height-- " + newbitmap.height)
        return newbitmap
    }

    override fun onPause() {
        super.onPause()
        player?.stop()
    }

    /**
     * Every exit path, including the capture handlers, goes through here, so layout_prent is made
     * visible before the activity closes.
     */
    override fun finish() {
        findViewById<View>(R.id.layout_prent).visibility = View.VISIBLE
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    /**
     * Keeps the full height and trims equal strips from the left and right until width/height
     * equals getImageRate. Example: a 3000x2000 bitmap at rate 0.7 gives newWith 1400, left 800
     * and a 1400x2000 result. A bitmap already narrower than that is left uncropped.
     */
    fun capBitMap(bitmap: Bitmap): Bitmap {
        var width = bitmap.width * 1.0f
        var height = bitmap.height * 1.0f
        val bili: Float = getImageRate()
        val newWith = height * bili
        Log.e(
            "msg",
            "实width--  " + width + "  height-- " + height + "  需要真实宽度 " + newWith + "  bili-- " + bili
        )
        // Crop the sides so the width matches the preview's aspect ratio
        var left = 0
        if (width > newWith) {
            left = ((width - newWith) / 2).toInt()
            width = newWith
        }
        return Bitmap.createBitmap(bitmap, left, 0, width.toInt(), height.toInt())
    }

    /**
     * Divides 560dp, in pixels, by the CameraView's current height. At density 3 with a view 2400
     * px high, this gives 1680 / 2400 = 0.7.
     */
    private fun getImageRate(): Float {
        return getDpf(560) / findViewById<CameraView>(R.id.camera).height
    }

}
