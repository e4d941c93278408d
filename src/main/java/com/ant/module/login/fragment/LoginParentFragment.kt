/*
 * Login container: it shows a code-login page and a password-login page under tabs and, on phones,
 * a WeChat sign-in entry. Login requests go to a LoginViewModel fetched from the host activity,
 * and this fragment observes that model's isLoginSuccess stream. On success it shows a toast, sets
 * RESULT_OK and finishes the activity. On failure it shows the error message, or a default text
 * when errMessage is null.
 */
package com.ant.module.login.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager.widget.ViewPager
import com.ant.base.AppConfig
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.login.LoginViewModel
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.openGl.adapter.ViewPagerAdapter
import com.ant.share.model.UMLoginModel
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.utils.setClickListener
import com.ant.utils.toastMessage
import com.google.android.material.tabs.TabLayout

class LoginParentFragment : BaseFragment() {

    override fun getMainContentViewId(): Int = R.layout.layout_login_parent

    override fun initData() {

    }

    override fun initComponents(savedInstanceState: Bundle?) {
        if (AppConfig.isPhone())
            // Only phones get the WeChat entry made visible; otherwise it keeps the visibility set
            // in the layout.
            requireView().findViewById<LinearLayout>(R.id.layout_wx).visibility = View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.layout_wx).setClickListener {
            // The callback passes a mutable copy of the returned map to loginByWx only when
            // hashMap is non-null; the state and message are logged in every case.
            UMLoginModel.loginWx(mActivity) { userinfo ->

                userinfo.hashMap?.let { viewModel.loginByWx(it.toMutableMap()) }

                Log.e(
                    "msg",
                    "state-- >${userinfo.state} msg--> ${userinfo.msg}  ${userinfo.weChatUserInfoBean?.toString()}"
                )

            }
        }


    }

    override fun initRecyclerView() {
        super.initRecyclerView()


        // Results posted to isLoginSuccess on this view model, including those of loginByWx above,
        // are handled here.
        viewModel.isLoginSuccess.observeCatch(this) {

            if (it.isLoginSuccess) {
                toastMessage(this, "登录成功")
                mActivity.setResult(Activity.RESULT_OK)
                mActivity.finish()
            } else {
                toastMessage(this, it.errMessage ?: "登录失败")
            }
        }

        // Titles pair with the fragments below by position: the first labels LoginCodeFragment and
        // the second labels LoginFragment.
        val mTitle = arrayListOf(
            ArPlantTypeBean(title = "手机登录"),
            ArPlantTypeBean(title = "密码登录")
        )
        val fragments = arrayListOf(
            LoginCodeFragment(),
            LoginFragment()
        )
        // childFragmentManager is used because the pages are nested inside this fragment.
        val ViewPagerAdapter = ViewPagerAdapter(fragments, mTitle, childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = ViewPagerAdapter
        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.view_pager))
    }

    /**
     * Lazy, so mActivity is read on first use rather than at construction; the cast throws if the
     * activity is not a ViewModelStoreOwner.
     */
    val viewModel: LoginViewModel by lazy {

        (mActivity as ViewModelStoreOwner).getViewModel(LoginViewModel::class.java)

    }


}
