/*
 * Exercises the herb screens through Robolectric while a StubServer runs for each test. The
 * catalogue and detail tests reach their activities through BannerHelper.startNewActivity with a
 * BannerBean and pick up the started activity with Jobs.next. The model test instead starts
 * NewMedicineDetailActivity directly with its id and name extras. Each check polls with Jobs.until
 * until text, a fragment or a view shows up. Later asserts read the stub store or the OpenGL
 * directory to see what the screens requested.
 */
package com.ant.module.openGl

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ant.module.file.FileModel
import org.andresoviedo.android_3d_model_engine.view.ModelSurfaceView
import org.robolectric.RuntimeEnvironment
import java.io.File
import com.ant.demo.MainActivity
import com.ant.demo.R
import com.ant.module.community.BannerHelper
import com.ant.module.diet.fragment.ShicaiFragment2
import com.ant.module.diet.fragment.YaoShanListFragment2
import com.ant.module.home.bean.BannerBean
import com.ant.module.home.fragment.find
import com.ant.module.kepu.tap
import com.ant.module.kepu.texts
import com.ant.module.openGl.actvity.NewMedicineDetailActivity
import com.ant.module.openGl.fragment.NewMedicineFragment2
import com.torbetia.abzai.Jobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** AR药典: F5 the herbs by type, F6 a herb's detail with its tabs, F7 its 3D model downloaded into the viewer. */
@RunWith(RobolectricTestRunner::class)
class HerbJobsTest {
    @Before
    fun start() = StubServer.start()

    @After
    fun stop() = StubServer.stop()

    @Test
    fun f5CatalogueByTypeOpensAHerb() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        BannerHelper.startNewActivity(main, BannerBean(link_type = 7))
        val herbs = Jobs.next(main)
        // Texts are gathered from the whole decor view, so the type tabs and the list rows count
        // together: both types, the first herb with its view count, and herbs from each type.
        assertTrue(Jobs.until { texts(herbs.window.decorView).containsAll(listOf("补益类", "清热类", "人参", "980人查看", "黄芪", "金银花")) })
        tap(herbs.window.decorView, "黄芪")
        // The detail intent carries the herb id and name as string extras, not numbers.
        val next = shadowOf(herbs).nextStartedActivity
        assertEquals(listOf(NewMedicineDetailActivity::class.java.name, "2", "黄芪"),
            listOf(next.component!!.className, next.getStringExtra("yaocai_id"), next.getStringExtra("yaocai_name")))
        // Jobs.rotate hands back the activity to check after rotation, and its texts are polled
        // again so the catalogue must show up in that instance too.
        val turned = Jobs.rotate(herbs)
        assertTrue(Jobs.until { texts(turned.window.decorView).containsAll(listOf("补益类", "人参", "黄芪")) })
    }

    @Test
    fun f6HerbDetailTabs() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This banner carries the same id and name the catalogue passed for this herb.
        BannerHelper.startNewActivity(main, BannerBean(link_type = 15, link_id = "2", name = "黄芪"))
        val herb = Jobs.next(main)
        val fm = herb.supportFragmentManager
        // Fragments attach after the activity starts, so fm.find runs inside the poll and a null
        // view simply keeps it waiting.
        assertTrue(Jobs.until { fm.find<ShicaiFragment2>()?.view?.let { texts(it).containsAll(listOf("黄芪", "功效主治", "补气升阳，固表止汗", "自汗", "不事宜人群")) } == true })
        val pages = herb.findViewById<ViewPager2>(R.id.view_page)
        // Pages 1 and 2 are chosen in turn without animation, and each page's fragment is only
        // looked up after its switch.
        pages.setCurrentItem(1, false)
        assertTrue(Jobs.until { fm.find<NewMedicineFragment2>()?.view?.let { texts(it).containsAll(listOf("选购方法", "以切面黄白色、味甜者为佳", "保存方法")) } == true })
        pages.setCurrentItem(2, false)
        assertTrue(Jobs.until { fm.find<YaoShanListFragment2>()?.view?.let { texts(it).contains("黄芪炖鸡") } == true })
        // The stored row with arplant_id 2 must show view_total 761 once the detail has been
        // opened.
        assertEquals(761, StubServer.store().rows("herbs").first { it["arplant_id"].asInt == 2 }["view_total"].asInt)
    }

    @Test
    fun f7ModelDownloadedIntoThe3dViewer() {
        val herb = Jobs.open(Intent(RuntimeEnvironment.getApplication(), NewMedicineDetailActivity::class.java).putExtra("yaocai_id", "1").putExtra("yaocai_name", "人参"))
        // The 3D entry is only tapped once its label tv_3d turns visible.
        assertTrue(Jobs.until { herb.findViewById<TextView>(R.id.tv_3d).visibility == View.VISIBLE })
        herb.findViewById<View>(R.id.fl_3d).performClick()
        val viewer = Jobs.next(herb)
        // The viewer counts as loaded when a ModelSurfaceView is the first child of its fl_3d.
        assertTrue(Jobs.until { viewer.findViewById<ViewGroup>(R.id.fl_3d).getChildAt(0) is ModelSurfaceView })
        // "f 1 2 3" is an OBJ face line, so the saved h1.obj holds model data and is not just
        // present.
        assertTrue(File(FileModel.getOpenGlDir(), "h1.obj").readText().contains("f 1 2 3"))
    }
}
