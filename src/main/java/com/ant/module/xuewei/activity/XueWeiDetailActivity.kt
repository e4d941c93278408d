/*
 * Hosts XueWeiDetailFragment in fl_content of an otherwise empty layout. Callers open it through
 * the companion startNewActivity, which passes the given id and name as the extras xuewei_id and
 * title. That helper opens this activity on phones and DialogActivity on other devices.
 */
package com.ant.module.xuewei.activity

import android.content.Context
import android.os.Bundle
import com.ant.base.AppConfig
import com.ant.base.IpadBaseActivity
import com.ant.demo.R
import com.ant.module.mine.activity.DialogActivity
import com.ant.module.xuewei.fragment.XueWeiDetailFragment
import com.ant.utils.addFragment
import com.ant.utils.startNewActivity

class XueWeiDetailActivity : IpadBaseActivity() {

    override fun initData() {

    }

    override fun initComponents(savedInstanceState: Bundle?) {
        addFragment(R.id.fl_content,XueWeiDetailFragment())
    }

    override fun getMainContentViewId(): Int {
        return R.layout.activity_empty
    }

    companion object {
        fun startNewActivity(context: Context, id: String, name: String) {
            // Both branches put the same xuewei_id and title extras. Only the target activity
            // differs, plus the extra tag sent to DialogActivity.
            if (AppConfig.isPhone()) {
                context.startNewActivity(XueWeiDetailActivity::class.java) {
                    it.putExtra("xuewei_id", id)
                    it.putExtra("title", name)
                }
            } else {
                context.startNewActivity(DialogActivity::class.java) {
                    it.putExtra("xuewei_id", id)
                    it.putExtra("title", name)
                    it.putExtra("tag", "穴位百科")
                }
            }
        }
    }


}
