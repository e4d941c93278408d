/*
 * Routes a tapped banner to the screen or action its numeric link_type selects, inside one large
 * when over BannerBean. Most branches start an activity or call startDialogActivity with a tag,
 * passing link_id and name as extras. Link types 3, 4, 5 and 23 go through reqPermissions, which
 * checks the camera, storage and audio permissions and may show PermissDialog before gotoCamare
 * opens a detection screen through HomeControl. Other branches load data first with launchCatch
 * (music details, the type 4 list), post EventBusMessage tags after restarting MainActivity, or
 * launch a WeChat mini program. A link_type with no branch does nothing.
 */
package com.ant.module.community

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.ant.base.AppConfig
import com.ant.base.BaseActivity
import com.ant.base.http.getDefaultService
import com.ant.base.launchCatch
import com.ant.base.user.UserHelper
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.aitie.activity.AiTieActivity
import com.ant.module.camera.activity.PhotoActivity
import com.ant.module.community.activity.CommunityListActivity
import com.ant.module.dialog.PermissDialog
import com.ant.module.dialog.ShareAppDialog
import com.ant.module.dialog.WebActivity
import com.ant.module.dialog.viewmodel.ShareAppViewModel
import com.ant.module.diet.activity.DietDetailActivity
import com.ant.module.home.bean.BannerBean
import com.ant.module.login.activity.LoginActivity
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.mine.activity.ShopItemActivity
import com.ant.module.mine.activity.startDialogActivity
import com.ant.module.mine.activity.startDialogActivityForResult
import com.ant.module.mine.bean.MineItemBean
import com.ant.module.mine.viewmodel.SignModel
import com.ant.module.music.activity.MusicTypeActivity
import com.ant.module.music.activity.PhoneMusicDetailActivity
import com.ant.module.music.bean.MusicListBean
import com.ant.module.openGl.actvity.MedicineActivity
import com.ant.module.openGl.actvity.NewMedicineDetailActivity
import com.ant.module.shop.activity.ShopDetailActivity
import com.ant.module.xuewei.activity.BaiKeActivity
import com.ant.plat.ipad.HomeControl
import com.ant.share.model.UMModel
import com.ant.utils.EventBusMessage
import com.ant.utils.checkLogin
import com.ant.utils.getViewModel
import com.ant.utils.logcat
import com.ant.utils.post
import com.ant.utils.startNewActivity
import com.ant.utils.toastMessage
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.music.player.lib.manager.MusicPlayerManager
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import retrofit2.Call

object BannerHelper {
    fun startNewActivity(activity: AppCompatActivity, mineItemBean: BannerBean) {
        // The cast throws ClassCastException when the caller is an AppCompatActivity that is not a
        // BaseActivity, so every caller must pass a BaseActivity.
        val baseActivity = activity as BaseActivity;
        logcat("itemClick-->   link_type-- ${mineItemBean.link_type}  id-- ${mineItemBean.link_id} name-- ${mineItemBean.name}")
        when (mineItemBean.link_type) {
            //1h5链接
            1 -> {
                baseActivity.checkLogin {
                    // The web page opens inside the block handed to the activity's checkLogin
                    // extension, not through this object's private checkLogin used for types 38
                    // and 40.
                    WebActivity.startNewActivity(
                        baseActivity,
                        mineItemBean.name,
                        // The login goes only to pages on the app's own web host.
                        if (mineItemBean.link_id.startsWith(baseActivity.getString(R.string.web_url))) "${mineItemBean.link_id}?mobile=${UserHelper.phoneNo}&token=${UserHelper.userToKen}" else mineItemBean.link_id,
                        isSHowPadding = true
                    )
                }
            }

            // 3、4、5、23 先检查权限再进入检测模块
            3 -> reqPermissions(baseActivity, 2)
            // Link types map to different camera type numbers: 3 gives 2, 4 gives 1, 5 gives 4 and
            // 23 gives 3. Only type 4, reached from link type 5, makes gotoCamare fetch data
            // before starting.
            4 -> reqPermissions(baseActivity, 1)
            5 -> reqPermissions(baseActivity, 4)
            //音乐中心
            6 -> {
                baseActivity.startNewActivity(MusicTypeActivity::class.java)
            }
            //中草药
            7 -> {
                baseActivity.startNewActivity(MedicineActivity::class.java)
            }

            8 -> baseActivity.startNewActivity(AiTieActivity::class.java)

            //穴位百科

            9 -> baseActivity.startNewActivity(BaiKeActivity::class.java)
            11 -> {
                // On a phone the community tab is reached by clearing back to MainActivity and
                // posting the "tag_home" message. On other devices CommunityListActivity opens on
                // its own.
                if (AppConfig.isPhone()) {
                    baseActivity.startNewActivity(MainActivity::class.java) {
                        // FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity lower in the
                        // stack come to the top and drops the activities above it, instead of
                        // stacking a second copy.
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    EventBusMessage(1, "tag_home").post()
                } else {
                    baseActivity.startNewActivity(CommunityListActivity::class.java)
                }
            }
            //13 音乐详情     .link_id  音乐id
            13 -> {
                // link_id is used as the music id for the detail request, and the call runs in the
                // activity's launchCatch block.
                baseActivity.launchCatch {
                    val vIdeoDetail: Call<HttpResult<MusicListBean>> = HttpManager.getDefaultService().getVIdeoDetail(mineItemBean.link_id)
                    val data = vIdeoDetail.data()
                    // Playback and the detail screen start only when data() returns a non-null
                    // bean. The single track is wrapped in a list and played from index 0, so
                    // PhoneMusicDetailActivity opens with that track already started.
                    data?.let {
                        val arrayListOf = arrayListOf(it)
                        MusicPlayerManager.getInstance().startPlayMusic(arrayListOf, 0)
                        baseActivity.startNewActivity(PhoneMusicDetailActivity::class.java)
                    }
                }
            }
            15 -> {
                baseActivity.startNewActivity(NewMedicineDetailActivity::class.java) {
                    // The medicine detail screen reads its id and name under the "yaocai_id" and
                    // "yaocai_name" keys, not "id" and "title".
                    it.putExtra("yaocai_id", mineItemBean.link_id.toString())
                    it.putExtra("yaocai_name", mineItemBean.name)
                }
            }
            17 -> {
                baseActivity.startNewActivity(DialogActivity::class.java) {
                    it.putExtra("aitie_id", mineItemBean.link_id)
                    it.putExtra("name", mineItemBean.name)
                    it.putExtra("tag", "艾贴方法")
                }
            }
            19 -> {
                baseActivity.startNewActivity(DialogActivity::class.java) {
                    it.putExtra("xuewei_id", mineItemBean.link_id)
                    it.putExtra("title", mineItemBean.name)
                    it.putExtra("tag", "穴位百科")
                }
            }
            //资讯详情
            20 -> {
                // Types 20 and 21 both lead to the "资讯详情" tag. Type 20 goes through
                // startDialogActivity, while type 21 builds the DialogActivity intent directly and
                // sends the id as a String.
                baseActivity.startDialogActivity("资讯详情") {
                    it.putExtra("id", mineItemBean.link_id)
                    it.putExtra("title", mineItemBean.name)
                }
            }
            21 -> {
                baseActivity.startNewActivity(DialogActivity::class.java) {
                    it.putExtra("tag", "资讯详情")
                    it.putExtra("id", mineItemBean.link_id.toString())
                    it.putExtra("title", mineItemBean.name)
                }
            }

            39 -> baseActivity.startDialogActivity("收货地址")
            //29 优惠券
            29 -> baseActivity.startDialogActivity("优惠券")

            28 -> baseActivity.startDialogActivity("健康测评")
            23 -> reqPermissions(baseActivity, 3)

            32 -> baseActivity.startDialogActivity("任务中心")

            33 -> {
                // SignModel.sign receives the activity itself and no data from the banner.
                SignModel.sign(baseActivity)
            }
            34 -> {
                val viewModel = baseActivity.getViewModel(ShareAppViewModel::class.java)
                // If no share message is cached yet, this tap only starts loadShareAppMessage and
                // shows no dialog itself. The ShareAppDialog appears on a tap made after
                // shareMessage holds a value.
                if (viewModel.shareMessage.value == null) {
                    viewModel.loadShareAppMessage()
                } else {
                    val dialog = ShareAppDialog()
                    dialog.show(baseActivity.supportFragmentManager)
                }
            }
            //35-团队中心
            35 -> baseActivity.startDialogActivity("团队中心") {
                it.putExtra("tag", "团队中心")
            }

            38, 40 -> {
                // This calls this object's checkLogin, which opens LoginActivity and returns false
                // when no user is logged in. The return then leaves startNewActivity without
                // opening DialogActivity.
                if (!checkLogin(baseActivity)) return
                baseActivity.startNewActivity(DialogActivity::class.java) {
                    (mineItemBean as? MineItemBean)?.let { bean ->
                        it.putExtra("tag", bean.itemName)
                    }
                }
            }
            43 -> baseActivity.startDialogActivity("意见反馈")
            44 -> baseActivity.startDialogActivity("联系我们")
            45 -> baseActivity.startDialogActivity("客服")
            41 -> baseActivity.startDialogActivity("健康足迹")
            46 -> {
                baseActivity.startNewActivity(DialogActivity::class.java) {
                    it.putExtra(
                        "tag", "商品收藏"
                    )
                }
            }
            // Only the "基础设置" entry is started for a result, so whoever owns baseActivity receives
            // that result.
            42 -> baseActivity.startDialogActivityForResult("基础设置")


            50 -> baseActivity.startDialogActivity("今日拼团")

            //商城模块
            51 -> baseActivity.startDialogActivity("秒杀")

            24 -> run {
                // MainActivity is restarted only when the current screen is not already a
                // MainActivity. The "tag_shop" message is posted in both cases.
                if (baseActivity !is MainActivity) {
                    baseActivity.startNewActivity(MainActivity::class.java) {
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                }
                EventBusMessage(1, "tag_shop").post()
            }
            //积分商城
            26 -> baseActivity.startDialogActivity("积分商城")
            27 -> baseActivity.startNewActivity(ShopItemActivity::class.java) {
                it.putExtra("id", mineItemBean.link_id)
                // The title prefers MineItemBean.itemName and falls back to the banner name for
                // plain BannerBean items.
                it.putExtra("name", (mineItemBean as? MineItemBean)?.itemName ?: mineItemBean.name)
            }
            //商品详情     .link_id
            25 -> {
                // link_id is parsed with String.toInt, which throws NumberFormatException when it
                // is not a whole number, for example "12a".
                ShopDetailActivity.start(baseActivity, mineItemBean.link_id.toInt())
            }

            //48,54-赚钱攻略
            48, 54 -> baseActivity.startDialogActivity("赚钱攻略") {
                it.putExtra("type", mineItemBean.link_id)
            }

            55 -> baseActivity.startDialogActivity("会员权益")

            //57-打开微信小程序
            57 -> {
                // When WeChat is not installed, only a toast is shown and no request is built.
                if (UMModel.isInstallWx(baseActivity)) {
                    val app_id = mineItemBean.app_id
                    // 未配置 app_id 时使用默认 AppID
                    var iwxapi = WXAPIFactory.createWXAPI(
                        baseActivity, if (app_id.isNullOrEmpty()) "YOUR_WX_APP_ID" else app_id
                    )
                    val req = WXLaunchMiniProgram.Req()
                    // username and path_url come straight from the banner and are copied into the
                    // request unchanged.
                    req.userName = mineItemBean.username // 小程序原始id
                    req.path = mineItemBean.path_url //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                    req.miniprogramType =
                        0 // 可选打开 开发版，体验版和正式版 0-正式版；1-开发版；2-体验版，默认是0
                    // sendReq hands the request to the WeChat SDK.
                    iwxapi.sendReq(req)
                } else {
                    baseActivity.toastMessage("请先安装微信")
                }
            }

            64 -> { //跳转到活动列表
                baseActivity.startDialogActivity("活动列表") {
                    it.putExtra("link_id", mineItemBean.link_id)
                }

            }

            //到主页
            47 -> {
                // Unlike type 24, this always starts MainActivity with CLEAR_TOP, even from inside
                // MainActivity, and then posts "tag_home".
                baseActivity.startNewActivity(MainActivity::class.java) {
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                EventBusMessage(1, "tag_home").post()
            }
            72 -> {
                baseActivity.startDialogActivity("急救知识")
            }

            73 -> {
                baseActivity.startDialogActivity("食疗")
            }

            74 -> baseActivity.startDialogActivity("药膳")
            75 -> baseActivity.startDialogActivity("症状调理")

            76 -> baseActivity.startDialogActivity("慢病列表")

            77 -> {
                baseActivity.startDialogActivity("养生误区") {
                    it.putExtra("title", "养生误区")
                }
            }

            78 -> baseActivity.startDialogActivity("中医知识")

            81 -> {
                baseActivity.startNewActivity(DietDetailActivity::class.java) {
                    it.putExtra("id", mineItemBean.link_id)
                    it.putExtra("title", mineItemBean.name)
                }
            }
            82 -> {
                baseActivity.startDialogActivity("药膳详情") {
                    // Detail screens 82 to 86 all receive link_id under "id" as a String. Only 83
                    // to 86 also pass the banner name as "title".
                    it.putExtra("id", mineItemBean.link_id.toString())
                }
            }
            83 -> {
                baseActivity.startDialogActivity("症状详情") {
                    it.putExtra("id", mineItemBean.link_id.toString())
                    it.putExtra("title", mineItemBean.name)
                }
            }
            // Link types 84, 85 and 86 open the same "慢病详情" screen, and the type itself is not
            // passed on.
            84, 85, 86 -> {
                baseActivity.startDialogActivity("慢病详情") {
                    it.putExtra("id", mineItemBean.link_id.toString())
                    it.putExtra("title", mineItemBean.name)
                }
            }

        }
    }

    /**
     * When all three permissions are already held, the camera type goes straight to gotoCamare.
     * Otherwise PermissDialog explains the need, and the system request starts only from the
     * dialog's callback.
     */
    private fun reqPermissions(mActivity: BaseActivity, cameraTypeFmianZhen: Int) {
        // All three permissions must be granted for this check to pass. If even one is missing,
        // the dialog path runs.
        if (XXPermissions.isGrantedPermission(
                mActivity,
                Permission.MANAGE_EXTERNAL_STORAGE,
                Permission.CAMERA,
                Permission.RECORD_AUDIO,
            )
        ) {
            //去拍摄
            gotoCamare(mActivity, cameraTypeFmianZhen)
        } else {
            val dialog = PermissDialog("体验面诊、舌诊、AR识别等功能模块，艾帮主小艾需要获取设备中相机、数据存储等相关权限。请您点击下一步并授权我们获取这些权限") {
                // The request asks for the three permissions that the check above tested, so a
                // full grant satisfies that check on the next tap.
                XXPermissions.with(mActivity)
                    .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            logcat("isAll-------->" + all)
                            // onGranted can fire with all false when only some permissions were
                            // granted. That case is treated as a failure, and no detection screen
                            // opens.
                            if (all) {
                                gotoCamare(mActivity, cameraTypeFmianZhen)
                            } else {
                                mActivity.toastMessage("权限获取失败")
                            }
                        }

                        // On denial only a toast is shown. The never flag, which would mark a
                        // permanent refusal, is ignored.
                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            mActivity.toastMessage("权限获取失败")
                        }
                    })
            }
            // The dialog is shown through the activity's supportFragmentManager, so reqPermissions
            // must run while that activity can still show fragments.
            dialog.show(mActivity.supportFragmentManager)
        }
    }

    /**
     * 前往检测模块，类型 4 需先拉取数据再进入
     */
    fun gotoCamare(mActivity: BaseActivity, cameraTypeFmianZhen: Int) {
        // Type 4 first loads a list from seetype and stores it in PhotoActivity.data before
        // HomeControl starts the screen. The screen therefore starts only after the list has been
        // set.
        if (cameraTypeFmianZhen == 4) {
            mActivity.launchCatch {
                val call = HttpManager.getDefaultService()
                    .seetype()
                // On a failed response the server's msg is toasted, or "请求失败" when msg is null. A
                // null result skips the start.
                val data = call.data {
                    mActivity.toastMessage(it.msg ?: "请求失败")
                }
                data?.let {
                    // The list is copied with toMutableList into a field on PhotoActivity, so each
                    // successful request replaces the previous list.
                    PhotoActivity.data = it.toMutableList()
                    HomeControl.startActivity(mActivity, 4)
                }
            }
        } else {
            // Types 1, 2 and 3 need no data and are passed to HomeControl.startActivity unchanged.
            HomeControl.startActivity(mActivity, cameraTypeFmianZhen)
        }


    }

    /**
     * This returns true only when UserHelper reports a login. Otherwise it opens LoginActivity and
     * returns false, which leaves the caller to stop.
     */
    private fun checkLogin(context: Context): Boolean {
        if (UserHelper.isLogin()) {
            return true
        } else {
            context.startNewActivity(LoginActivity::class.java)
            return false
        }
    }
}
