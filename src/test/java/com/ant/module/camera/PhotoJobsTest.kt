/*
 * Exercises the photo-diagnosis flows under Robolectric against StubServer. A picture is passed
 * straight to PhotoActivity.takePicture as the JPEG bytes from jpeg(), and the next screen is
 * taken with Jobs.next. The test then polls both that screen's views and the stub's records table
 * until the upload is recorded. Records are matched by user_id 1 and type, with 2 for the face
 * photo, 1 for the tongue, 4 for acupoints. Before a camera route is taken, CAMERA, RECORD_AUDIO
 * and MANAGE_EXTERNAL_STORAGE are granted on the shadow application; p9 withholds CAMERA to reach
 * the explainer. No @Before is declared: f4 and p9 call StubServer.start, the others begin with
 * Jobs.loginAs.
 */
package com.ant.module.camera

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import com.ant.module.camera.activity.PhotoActivity
import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.view.MotionEvent
import android.widget.TextView
import android.graphics.Canvas
import com.ant.module.camera.activity.FaceActivity
import com.ant.views.FaceView
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.MainActivity
import com.ant.module.community.BannerHelper
import com.ant.module.dialog.PermissDialog
import com.ant.module.home.bean.BannerBean
import com.ant.module.home.fragment.find
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.viewpager.widget.ViewPager
import com.ant.demo.R
import com.ant.module.kepu.page
import com.ant.module.kepu.tap
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.mine.fragment.JiuZhenItemFragment
import com.ant.module.shop.fragment.ShopFragment
import com.ant.module.kepu.texts
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.StubServer
import java.io.ByteArrayOutputStream

/** Photo diagnosis: F1 a face or tongue photo taken and uploaded, F2 its report with tabs, kept in the user's 健康足迹 and reopened from there; F3 acupoint recognition; F4 AR object recognition; P9 the permission explainer before the camera. */
@RunWith(RobolectricTestRunner::class)
class PhotoJobsTest {
    @After
    fun stop() = StubServer.stop()

    @Test
    fun f1f2FacePhotoGivesAReportKeptInTheFootprint() {
        Jobs.loginAs()
        // Every media source is given a 1000 ms duration and no preparation delay, so the prompt's
        // MediaPlayer can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) } // the voice prompt: no media under Robolectric
        // The camera is opened directly with type 2, not through the home screen.
        val photo = Jobs.open(Intent(RuntimeEnvironment.getApplication(), PhotoActivity::class.java).putExtra("type", 2)) as PhotoActivity
        photo.takePicture(jpeg()) // what the camera's onPictureTaken hands over
        val report = Jobs.next(photo)
        // A lambda, so each poll reads the store afresh; only user 1's type-2 records count.
        val rows = { StubServer.store().rows("records").filter { it["user_id"].asInt == 1 && it["type"].asInt == 2 } }
        // The report is ready once the store holds 13 such records and the page shows the 推荐产品 tab
        // label.
        assertTrue(Jobs.until { rows().size == 13 && texts(page(report)).contains("推荐产品") })
        // last() is read as the record this upload created.
        val row = rows().last()
        // The record's tizhi value indexes the diagnosis table; the expected constitution name is
        // that entry's tiaoli.tizhi_name.
        val tizhi = StubServer.store().table("diagnosis")[row["tizhi"].asInt].asJsonObject["tiaoli"].asJsonObject["tizhi_name"].asString
        assertTrue(texts(page(report)).containsAll(listOf(row["show_name"].asString, "症状表现", "调理建议", "音乐调理", "面色", tizhi)))
        Jobs.tapTab(report.findViewById(R.id.tab_layout), "推荐产品") // B11: the recommended goods open their detail
        // The goods list is a ShopFragment among the current fragment's children; single() fails
        // if the tab holds none or several.
        val goods = (report as DialogActivity).currentFragment!!.childFragmentManager.fragments.filterIsInstance<ShopFragment>().single()
        val grid = goods.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Jobs.until { grid.childCount > 0 })
        Jobs.tap(grid.getChildAt(0))
        // The intent's tag and int id are joined into one string, so a mismatch shows both; id
        // must be the first listed goods' id.
        assertEquals("商品详情 ${goods.list[0].id}", shadowOf(report).nextStartedActivity.let { "${it.getStringExtra("tag")} ${it.getIntExtra("id", 0)}" })
    }

    /** The home tab's icon named name tapped, the camera allowed: the camera it opens. */
    private fun homeIcon(name: String): PhotoActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        assertTrue(Jobs.until { Jobs.label(main.findViewById(R.id.rv_1), name) != null })
        Jobs.tapRow(main.findViewById(R.id.rv_1), name)
        return Jobs.next(main) as PhotoActivity
    }

    @Test
    fun f1TonguePhotoGivesItsReport() { // type 3 is AR识别 (f4 below); the app has no hand mode
        Jobs.loginAs()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val rows = { StubServer.store().rows("records").filter { it["user_id"].asInt == 1 && it["type"].asInt == 1 } }
        // Counted before the shot, so the check holds for however many tongue records the stub
        // starts with.
        val before = rows().size
        val photo = homeIcon("舌诊")
        photo.takePicture(jpeg())
        val report = Jobs.next(photo)
        // The newest record's show_name must appear on the report alongside the 舌象 and 推荐产品
        // labels.
        assertTrue(Jobs.until { rows().size == before + 1 && texts(page(report)).containsAll(listOf(rows().last()["show_name"].asString, "舌象", "推荐产品")) })
    }

    @Test
    fun f2AFootprintRecordReopensItsReport() {
        Jobs.loginAs()
        val footprint = Jobs.dialog("健康足迹") as DialogActivity
        // Looked up on each call, since the type-1 list fragment may not exist until the pager has
        // switched to it.
        val tongue = { footprint.currentFragment!!.childFragmentManager.fragments.filterIsInstance<JiuZhenItemFragment>().firstOrNull { it.type == 1 } }
        // Switching the pager to page 1 is what brings the type-1 list on screen.
        footprint.findViewById<ViewPager>(R.id.view_page).currentItem = 1
        assertTrue(Jobs.until { tongue()?.view?.let { "舌诊报告 1" in texts(it) } == true })
        tap(tongue()!!.requireView(), "舌诊报告 1")
        val report = Jobs.next(footprint)
        assertTrue(Jobs.until { texts(page(report)).containsAll(listOf("舌诊报告 1", "症状表现", "调理建议", "舌象", "阴虚质")) })
    }

    @Test
    fun f4ArPhotoListsCandidatesAndShowsTheChosenOne() {
        StubServer.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val photo = Jobs.homeBanner("AR识草药") as PhotoActivity
        photo.takePicture(jpeg())
        val ar = Jobs.next(photo)
        val grid = { ar.findViewById<RecyclerView>(R.id.rv_type) }
        // Compared as sets, so the order the candidates arrive in does not matter.
        assertTrue(Jobs.until { grid()?.let { texts(it).toSet() == setOf("人参", "黄芪", "金银花") } == true })
        // Whichever name lies second is tapped; its herbs row, found by arplant_title, supplies
        // the gongxiao text the page must show.
        val second = texts(grid())[1]
        tap(grid(), second)
        val herb = StubServer.store().rows("herbs").first { it["arplant_title"].asString == second }
        assertTrue(texts(ar.window.decorView).containsAll(listOf(second, herb["gongxiao"].asString)))
        // The panel holding the chosen name is the grid's parent, and its tv_name child must show
        // the tapped name.
        val panel = grid().parent as ViewGroup
        assertEquals(second, (panel.children.first { it.id == R.id.tv_name } as TextView).text.toString())
        // Only the form of the similarity is checked: 相似度, a whole number, then %.
        assertTrue(texts(ar.findViewById(R.id.tv_like)).single().matches(Regex("相似度\\d+%")))
    }

    @Test
    fun f3AcupointPhotoDrawsThePointsAndATapShowsOne() {
        Jobs.loginAs()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        BannerHelper.startNewActivity(main, BannerBean(link_type = 5)) // seetype, then the camera in mode 4
        // The start happens after looper work, so the test waits until an intent is queued before
        // Jobs.next takes it.
        assertTrue(Jobs.until { shadowOf(main).peekNextStartedActivity() != null })
        val photo = Jobs.next(main) as PhotoActivity
        // The body part 小腿 is chosen before the shot.
        tap(photo.findViewById(R.id.rv_type), "小腿")
        photo.takePicture(jpeg())
        val face = Jobs.next(photo) as FaceActivity
        val view = face.findViewById<FaceView>(R.id.face_view)
        // Each call draws the view into a new bitmap of its size, running its drawing with the
        // current state; it is called after each change below.
        val canvas = { Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)).also { view.draw(it) } }
        assertTrue(Jobs.until { view.bitMap != null && texts(face.findViewById(R.id.recyclerview)) == listOf("健脾和胃") })
        canvas()
        tap(face.findViewById(R.id.recyclerview), "健脾和胃") // the group's points placed on the drawn photo
        canvas()
        // The first apdata group's list holds the points placed by the tap.
        val points = view.faceBean!!.apdata!![0].list
        assertEquals(listOf("足三里", "三阴交"), points.map { it.name })
        // Positive coordinates and a non-empty rectF for every point mean each was placed on the
        // photo with a hit box.
        assertTrue(points.all { it.acupoint.pointX > 0 && it.acupoint.pointY > 0 && it.rectF.width() > 0 })
        val box = points[1].rectF
        // An ACTION_UP at the centre of the second point's box, 三阴交, selects it; down and event
        // times are 0 and metaState 0.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.centerX(), box.centerY(), 0))
        canvas()
        assertEquals("三阴交", face.findViewById<TextView>(R.id.tv_content_title).text.toString())
        assertTrue(face.findViewById<TextView>(R.id.tv_contents).text.contains("小腿内侧，内踝尖上3寸"))
        // The acupoint shot is stored as the newest record, with type 4.
        assertEquals(4, StubServer.store().rows("records").last()["type"].asInt)
    }

    @Test
    fun p9PermissionExplainerThenTheCamera() {
        StubServer.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only storage is granted, so the route shows PermissDialog instead of opening the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        BannerHelper.startNewActivity(main, BannerBean(link_type = 3))
        // settle lets the dialog's fragment commit so find can see it.
        Jobs.settle()
        val explainer = main.supportFragmentManager.find<PermissDialog>()!!.requireView()
        assertTrue(texts(explainer).any { it.startsWith("体验面诊、舌诊、AR识别等功能模块") })
        // Granting the rest before tv_next is clicked lets the click start the camera; link_type 3
        // gives camera type 2.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        explainer.findViewById<View>(R.id.tv_next).performClick()
        val camera = shadowOf(main).nextStartedActivity
        assertEquals(listOf(PhotoActivity::class.java.name, 2), listOf(camera.component!!.className, camera.getIntExtra("type", 0)))
        BannerHelper.startNewActivity(main, BannerBean(link_type = 4)) // granted already: no explainer
        // With every permission granted, link_type 4 opens the camera at once, with type 1.
        assertEquals(1, shadowOf(main).nextStartedActivity.getIntExtra("type", 0))
    }

    /**
     * A 400×400 bitmap filled with a single colour, compressed to JPEG at quality 90; the tests
     * pass these bytes to takePicture.
     */
    private fun jpeg() = ByteArrayOutputStream().also { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(220, 190, 170)) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
}
