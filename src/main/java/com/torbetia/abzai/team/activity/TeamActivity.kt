/*
 * Shows a team-center screen as a fragment: getMainContentViewId supplies the layout,
 * initComponents wires the toolbar, a QR code and the click targets once, and onResume reloads
 * team figures every time the screen comes back to the front. Data flows one way, from getTeam()
 * straight into text and image views, with no field holding state between calls. Most click
 * targets open DialogActivity with a "tag" string extra that picks its content, and one also
 * passes an "index".
 */
package com.torbetia.abzai.team.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ant.base.BaseFragment
import com.ant.base.launchCatch
import com.ant.base.http.getShoppingService
import com.ant.base.user.UserHelper
import com.ant.demo.R
import com.ant.glide.loadCircleImage
import com.ant.http.HttpManager
import com.ant.http.ext.data
import com.ant.module.dialog.ShareAppDialog
import com.ant.module.dialog.viewmodel.ShareAppViewModel
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.mine.activity.startDialogActivity
import com.ant.utils.getDpf
import com.ant.utils.getViewModel
import com.ant.utils.setClickListener
import com.ant.utils.setVisibleGone
import com.ant.utils.startNewActivity
import com.ant.utils.bindActivity
import com.yzq.zxinglibrary.encode.CodeCreator

class TeamActivity: BaseFragment(){
    /**
     * Left empty because every fetch happens in onResume, so figures refresh each time the user
     * returns instead of only on first creation.
     */
    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        launchCatch(){

           // If data() yields null, the whole block is skipped and the views keep whatever they
           // showed before.
           val data = HttpManager.getShoppingService().getTeam().data()
            if(data != null){
                requireView().findViewById<ImageView>(R.id.iv_pic).loadCircleImage(data.avatar,
                    error =com.torbetia.abzai.R.mipmap.icon_user_head_default)
                requireView().findViewById<TextView>(R.id.tv_user_name).setText(data.nickname)
                // The id is prefixed in a template, so an id of 1024 shows as "ID:1024".
                requireView().findViewById<TextView>(R.id.tv_des).setText("ID:${data.id}")

                // Counts get a 人 suffix and money fields a ¥ prefix, each printed as its toString
                // gives it; for example, team_total 12 shows "12人".
                requireView().findViewById<TextView>(R.id.tv_num_new).setText("${data.recently_team_total}人")
                requireView().findViewById<TextView>(R.id.tv_num_total).setText("${data.team_total}人")
                requireView().findViewById<TextView>(R.id.tv_shouyi_num).setText("¥${data.unincome}")
                requireView().findViewById<TextView>(R.id.tv_price_total).setText("¥${data.income}")

                requireView().findViewById<TextView>(R.id.tv_new_order).setText("${data.todayorder_total}")
                requireView().findViewById<TextView>(R.id.tv_order_total).setText("${data.order_total}")
                // The name is set only when a group exists, so with no group the view keeps its
                // earlier text.
                data.group?.let {
                    requireView().findViewById<TextView>(R.id.tv_member_name).setText(it.name)
                }
                // Visibility is updated on every load with the null check as the argument, so it
                // follows the latest response either way.
                requireView().findViewById<TextView>(R.id.tv_member_name).apply {
                    setVisibleGone(data.group == null)
                }
            }
        }
    }

    override fun initComponents(savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.toolBar).bindActivity(this,"团队中心")
        // Encodes the user id as text, with width and height both taken from 23dp converted to
        // pixels, and passes no logo.
        val qrCode = CodeCreator.createQRCode(UserHelper.getUserId(), getDpf(23).toInt(), getDpf(23).toInt(), null)

        requireView().findViewById<ImageView>(R.id.iv_share_code).setImageBitmap(qrCode)
        // This target uses startDialogActivity with a title, unlike the others, which use
        // startNewActivity with a "tag" extra.
        requireView().findViewById<LinearLayout>(R.id.layout_shouyie).setClickListener {

                mActivity.startDialogActivity("我的钱包")

        }
        // The view model is requested from mActivity rather than from the fragment, so the share
        // message is loaded before the QR code is tapped.
        mActivity.getViewModel(ShareAppViewModel::class.java).loadShareAppMessage()
        requireView().findViewById<ImageView>(R.id.iv_share_code).setClickListener {
            ShareAppDialog().show(mActivity.supportFragmentManager)
        }
        requireView().findViewById<LinearLayout>(R.id.layout_my_team).setClickListener {
            startNewActivity(DialogActivity::class.java){
                it.putExtra("tag","我的团队")
            }
        }
        requireView().findViewById<View>(R.id.view_today).setClickListener {
            startNewActivity(DialogActivity::class.java){
                it.putExtra("tag","我的好友")
            }
        }
        requireView().findViewById<LinearLayout>(R.id.layout_shouyi).setClickListener {
            startNewActivity(DialogActivity::class.java){
                it.putExtra("tag","我的收益")
            }
        }
        // Opens the same tag as layout_my_team, so both targets lead to the same content.
        requireView().findViewById<View>(R.id.view_total).setClickListener {
            startNewActivity(DialogActivity::class.java){
                it.putExtra("tag","我的团队")
            }
        }
        requireView().findViewById<LinearLayout>(R.id.layout_order).setClickListener {
            startNewActivity(DialogActivity::class.java){
                it.putExtra("tag","今日订单")
            }
        }
        requireView().findViewById<View>(R.id.view_click_jiesun_all).setClickListener {
            startNewActivity(DialogActivity::class.java){
                it.putExtra("tag","我的收益")
            }
        }
        requireView().findViewById<View>(R.id.view_today_click).setClickListener {
            startNewActivity(DialogActivity::class.java){
                it.putExtra("tag","今日订单")
                // Only this target sends "index"; view_total_click sends the same tag without it,
                // so DialogActivity uses its own default there.
                it.putExtra("index",1)

            }
        }
        requireView().findViewById<View>(R.id.view_total_click).setClickListener {
            startNewActivity(DialogActivity::class.java){
                it.putExtra("tag","今日订单")

            }
        }
        requireView().findViewById<View>(R.id.view_click_jiesun).setClickListener {
            startNewActivity(DialogActivity::class.java){
                it.putExtra("tag","未结算收益")

            }
        }
    }

    override fun getMainContentViewId(): Int {
        // The layout comes from the com.torbetia.abzai R class, while view ids are looked up
        // through com.ant.demo.R.
        return com.torbetia.abzai.R.layout.activity_team_center
    }
}
