/*
 * Shows the course description from CourseViewMode data in a web view, reacting each time that
 * data changes.
 */
package com.ant.module.openGl.fragment

import android.os.Bundle
import com.ant.base.BaseFragment
import com.ant.demo.R
import com.ant.module.openGl.vm.CourseViewMode
import com.ant.utils.getViewModel
import com.ant.utils.observeCatch
import com.ant.views.webview.AntWebView

class ContentFragment : BaseFragment() {

    override fun getMainContentViewId(): Int = R.layout.fragment_content
    override fun initData() {}

    override fun initComponents(savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // requireView() below has a view; null data is ignored.
        getViewModel(mActivity, CourseViewMode::class.java).data.observeCatch(viewLifecycleOwner) {
            if (it != null) {
                requireView().findViewById<AntWebView>(R.id.webView).loadWebContent(it.descript)
            }
        }
    }
}
