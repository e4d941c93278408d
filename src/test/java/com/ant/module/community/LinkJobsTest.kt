/*
 * Checks BannerHelper's link router. For each link_type in screens it starts a route from one
 * MainActivity, reads the queued intent, and compares the screen that intent names with the
 * expected one. DialogActivity routes are named by their tag extra, all others by the component
 * class. Each matching intent is then opened and settled, and a DialogActivity must end with a
 * current fragment. Failures are gathered as strings, so one run reports every wrong type at once;
 * finally link_type 999 must start nothing.
 */
package com.ant.module.community

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.ant.demo.MainActivity
import com.ant.module.aitie.activity.AiTieActivity
import com.ant.module.diet.activity.DietDetailActivity
import com.ant.module.home.bean.BannerBean
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.mine.activity.ShopItemActivity
import com.ant.module.music.activity.MusicTypeActivity
import com.ant.module.openGl.actvity.MedicineActivity
import com.ant.module.openGl.actvity.NewMedicineDetailActivity
import com.ant.module.xuewei.activity.BaiKeActivity
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** S8 the link router: each link_type BannerHelper knows opens its screen (which starts); an unknown one does nothing. */
@RunWith(RobolectricTestRunner::class)
class LinkJobsTest {
    @After
    fun stop() = StubServer.stop()

    /**
     * Values are an activity class name or, for routes through DialogActivity, the tag it opens;
     * both 11 and 47 route back to MainActivity.
     */
    private val screens = mapOf(
        6 to MusicTypeActivity::class.java.name, 7 to MedicineActivity::class.java.name, 8 to AiTieActivity::class.java.name,
        9 to BaiKeActivity::class.java.name, 11 to MainActivity::class.java.name, 15 to NewMedicineDetailActivity::class.java.name,
        27 to ShopItemActivity::class.java.name, 47 to MainActivity::class.java.name,
        81 to DietDetailActivity::class.java.name,
        17 to "艾贴方法", 25 to "商品详情", 19 to "穴位百科", 20 to "资讯详情", 21 to "资讯详情", 26 to "积分商城", 28 to "健康测评", 29 to "优惠券",
        32 to "任务中心", 35 to "团队中心", 39 to "收货地址", 41 to "健康足迹", 42 to "基础设置", 43 to "意见反馈", 44 to "联系我们",
        45 to "客服", 46 to "商品收藏", 48 to "赚钱攻略", 50 to "今日拼团", 51 to "秒杀", 54 to "赚钱攻略", 55 to "会员权益",
        64 to "活动列表", 72 to "急救知识", 73 to "食疗", 74 to "药膳", 75 to "症状调理", 76 to "慢病列表", 77 to "养生误区",
        78 to "中医知识", 82 to "药膳详情", 83 to "症状详情", 84 to "慢病详情",
    )

    @Test
    fun eachKnownLinkOpensItsScreenAndAnUnknownOneNothing() {
        Jobs.loginAs()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // mapNotNull keeps only the failure messages, since a type that passes every check yields
        // null.
        val failed = screens.mapNotNull { (type, screen) ->
            BannerHelper.startNewActivity(main, BannerBean(link_id = "1", link_type = type, name = "x"))
            // nextStartedActivity takes the intent off the queue, so each iteration sees only the
            // intent its own link started.
            val intent = shadowOf(main).nextStartedActivity ?: return@mapNotNull "$type: nothing started"
            // The tag is used only when the component is DialogActivity; otherwise the class name
            // is compared, e.g. type 8 must name AiTieActivity.
            val shown = intent.getStringExtra("tag")?.takeIf { intent.component!!.className == DialogActivity::class.java.name }
                ?: intent.component!!.className
            if (shown != screen) return@mapNotNull "$type: $shown"
            // Any exception while the screen starts or settles becomes a "type: exception" message
            // rather than ending the loop.
            runCatching {
                val opened: AppCompatActivity = Jobs.open(intent)
                Jobs.settle()
                if (opened is DialogActivity) checkNotNull(opened.currentFragment)
            }.exceptionOrNull()?.let { "$type: $it" }
        }
        assertEquals(emptyList<String>(), failed)
        BannerHelper.startNewActivity(main, BannerBean(link_type = 999))
        // The main looper is idled first so a start posted to it would be queued before the null
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
