/*
 * Runs the tablet layout (xlarge-land) under Robolectric. Both tests start the server through
 * Jobs.loginAs, so only @After stops it. The hub test, with no user, clicks each tile in order and
 * turns each started intent into one string: a DialogActivity's tag, a class name with its int
 * type extra, or a class name. The Mine test logs in and checks the user's name. It then saves the
 * poster into a stream registered for a MediaStore image and expects the screen to finish once the
 * user is cleared.
 */
package com.ant.plat.ipad

import android.Manifest
import android.view.View
import android.widget.TextView
import com.ant.base.user.UserManager
import com.ant.demo.R
import com.ant.module.aitie.activity.AiTieActivity
import com.ant.module.camera.activity.PhotoActivity
import com.ant.module.community.activity.CommunityListActivity
import com.ant.module.login.activity.LoginActivity
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.mine.activity.MineActivity
import com.ant.module.music.activity.MusicTypeActivity
import com.ant.module.openGl.actvity.MedicineActivity
import com.ant.module.xuewei.activity.BaiKeActivity
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** S5 the tablet hub: each tile opens its screen (the camera ones once the permissions are granted); S7 the two-pane Mine. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xlarge-land")
class TabletJobsTest {
    @After
    fun stop() = StubServer.stop()

    @Test
    fun eachTileOpensItsScreen() {
        // An empty mobile restarts the server and clears the user without logging in, so iv_user
        // is expected to open LoginActivity.
        Jobs.loginAs("")
        // Granted before the hub is built, so the three camera tiles reach PhotoActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, "android.permission.MANAGE_EXTERNAL_STORAGE")
        val hub = Robolectric.buildActivity(IpadMainActivity::class.java).setup().get()
        // Insertion order is kept, so the list mapped from the keys lines up entry by entry with
        // the values. The camera tiles expect PhotoActivity with type 2, 1 and 3.
        val tiles = linkedMapOf(
            R.id.rl_shop to "商城", R.id.rl_ceping to "健康测评", R.id.rl_gong_lue to "赚钱攻略", R.id.iv_user to LoginActivity::class.java.name,
            R.id.rl_ar to MedicineActivity::class.java.name, R.id.rl_music to MusicTypeActivity::class.java.name,
            R.id.rl_ai_tie to AiTieActivity::class.java.name, R.id.rl_she_qu to CommunityListActivity::class.java.name,
            R.id.fl_xue_wei to BaiKeActivity::class.java.name, R.id.rl_mian_zhen to "${PhotoActivity::class.java.name} 2",
            R.id.rl_she_zhen to "${PhotoActivity::class.java.name} 1", R.id.rl_shou_zhen to "${PhotoActivity::class.java.name} 3",
        )
        val opened = tiles.keys.map { id ->
            hub.findViewById<View>(id).performClick()
            Jobs.settle()
            Thread.sleep(400) // the tiles share one repeated-tap filter
            // nextStartedActivity takes the intent off Robolectric's queue, so each tile reads
            // only what its own click started. A click that started nothing gives "nothing".
            val intent = shadowOf(hub).nextStartedActivity
            when {
                intent == null -> "nothing"
                // Checked before the type extra, so a DialogActivity reports its tag whatever
                // extras it carries.
                intent.component!!.className == DialogActivity::class.java.name -> intent.getStringExtra("tag")
                intent.hasExtra("type") -> "${intent.component!!.className} ${intent.getIntExtra("type", 0)}"
                else -> intent.component!!.className
            }
        }
        assertEquals(tiles.values.toList(), opened)
    }

    @Test
    fun mineShowsTheUserBesideTheSharePosterAndClosesOnLogout() {
        Jobs.loginAs()
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        assertTrue(Jobs.until { mine.findViewById<TextView>(R.id.tv_user_name)?.text.toString() == "艾灸达人" })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val png = java.io.ByteArrayOutputStream()
        // The content URI is for image id 1. The save must write bytes into png for the wait below
        // to pass.
        shadowOf(mine.contentResolver).registerOutputStream(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), png)
        Jobs.tap(mine.findViewById(R.id.tv_save)) // the poster beside the user, drawn into a picture
        assertTrue(Jobs.until { Jobs.toast() == "保存成功" && png.size() > 0 })
        UserManager.clearUser()
        assertTrue(Jobs.until { mine.isFinishing })
    }
}
