// Stand-in for CheckVersionLib's AllenVersionChecker (com.allenliu.versionchecklib.v2): the entry point; downloadOnly starts
// a DownloadBuilder for an update already known.
package com.allenliu.versionchecklib.v2

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData

class AllenVersionChecker private constructor() {

    fun downloadOnly(uiData: UIData?): DownloadBuilder = DownloadBuilder(uiData ?: UIData.create())

    companion object {
        private val instance = AllenVersionChecker()

        @JvmStatic
        fun getInstance(): AllenVersionChecker = instance
    }
}
