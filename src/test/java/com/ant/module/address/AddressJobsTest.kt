/*
 * Walks the address screens as a user would, and checks each UI step against the server's stored
 * rows. Each test starts with fresh(). open shows a page, row reaches a view inside a list item,
 * table reads server rows, and until polls for asynchronous updates.
 */
package com.ant.module.address

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ant.demo.R
import com.ant.module.address.activity.AddressListActivity
import com.ant.module.address.activity.NewAddressActivity
import com.ant.module.address.bean.AddressItemBean
import com.ant.module.order.ShopJobsKit.fresh
import com.ant.module.order.ShopJobsKit.open
import com.ant.module.order.ShopJobsKit.row
import com.ant.module.order.ShopJobsKit.table
import com.ant.module.order.ShopJobsKit.until
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * Z1 address book, Z2 add/edit an address with the city picker. Native graphics gives this class its own sandbox, so the
 * app's HTTP client (built once per sandbox) is the app's own, with its token header, whatever test ran before.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddressJobsTest {
    @After
    fun stop() = StubServer.stop() // this sandbox's server copy would hold the ports from the next class

    @Test
    fun addressBookListsSetsDefaultDeletesAndPicks() {
        fresh()
        val page = open<AddressListActivity>("收货地址")
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // After fresh(), the stub data holds two addresses for this user.
        assertTrue(until { page.addressListAdapter.data.size == 2 })
        // Province, city, district and street are joined with single spaces.
        assertEquals("广东省 广州市 天河区 天河路100号", (list.row(0, R.id.tv_address) as TextView).text)

        // Making row 1 the default moves the flag on the server from id 1 to id 2. The list then
        // shows exactly one default, at index 1.
        list.row(1, R.id.layout_default).performClick()
        assertTrue(until { table("addresses").single { it["id"].asInt == 2 }["is_default"].asInt == 1 })
        assertEquals(0, table("addresses").single { it["id"].asInt == 1 }["is_default"].asInt)
        assertTrue(until { page.addressListAdapter.data.count { it.is_default == 1 } == 1 && page.addressListAdapter.data[1].is_default == 1 })

        // Deleting row 0 removes id 1 from both the list and the server table.
        list.row(0, R.id.tv_delete).performClick()
        assertTrue(until { page.addressListAdapter.data.size == 1 })
        assertTrue(table("addresses").none { it["id"].asInt == 1 })

        // Tapping the remaining entry picks it: the activity returns RESULT_OK with the
        // AddressItemBean under "address", then finishes.
        list.row(0, 0).performClick()
        val result = shadowOf(page.requireActivity())
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("李灸", (result.resultIntent.getSerializableExtra("address") as AddressItemBean).consignee)
        assertTrue(page.requireActivity().isFinishing)
    }

    @Test
    fun newAddressChecksFieldsThenSavesWithThePickedCity() {
        fresh()
        val page = open<NewAddressActivity>("地址详情")
        val v = page.requireView()
        val save = v.findViewById<TextView>(R.id.tv_save)
        // On an empty form, the name is checked first.
        save.performClick()
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast())
        v.findViewById<EditText>(R.id.et_name).setText("赵艾")
        // Five digits fail the phone check.
        v.findViewById<EditText>(R.id.et_phone).setText("12345")
        Thread.sleep(1400) // the save button drops a repeat tap within 1.3 s
        save.performClick()
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast())
        v.findViewById<EditText>(R.id.et_phone).setText("13600136000")
        Thread.sleep(1400) // the save button drops a repeat tap within 1.3 s
        save.performClick()
        // Name and phone now pass, so the missing region is reported.
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast())

        // Waits until the city picker is ready before opening it.
        assertTrue(until { page.cityCheckDialog != null })
        v.findViewById<android.view.View>(R.id.layout_address).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the picker fills tv_city with 广东省 广州市 天河区.
        assertTrue(until { v.findViewById<TextView>(R.id.tv_city).text == "广东省 广州市 天河区" })
        v.findViewById<EditText>(R.id.et_address).setText("体育西路1号")
        // check_click marks the address as default, which is checked below as is_default 1.
        v.findViewById<android.view.View>(R.id.check_click).performClick()
        Thread.sleep(1400) // the save button drops a repeat tap within 1.3 s
        save.performClick()
        assertTrue(until { page.requireActivity().isFinishing })
        val saved = table("addresses").single { it["consignee"].asString == "赵艾" }
        // The saved row carries the picker's area_id and the default flag.
        assertEquals(440106, saved["area_id"].asInt)
        assertEquals(1, saved["is_default"].asInt)
        // Adding a new default still leaves user 1 with exactly one default address.
        assertEquals(1, table("addresses").count { it["user_id"].asInt == 1 && it["is_default"].asInt == 1 })
    }
}
