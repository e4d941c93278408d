/*
 * Carries one file-transfer event: a state constant, byte counts, an error text and a file index
 * and total. getProgress gives a whole percent, e.g. 250 of 1000 gives 25, or 0 when the total is
 * zero or -1.
 */
package com.ant.http.file

import android.util.Log

class FileResponseBean(val state: Int = STATE_LOADING) {

    companion object {
        const val STATE_LOADING = 0;
        const val STATE_SUCCESS = 1;
        const val STATE_FAIL = 2;

    }

    var data: Any? = null
    var byteCount: Long = 0L
    var byteTotalCount: Long = 0L
    var errMsg: String = ""
    var fileTotal = 1;
    var fileIndex = 1;


    fun getProgress(): Int {
        return if (byteTotalCount <= 0L) 0 else {
            val float = byteCount * 100f / byteTotalCount;
            Log.e("msg", "progress-- " + float)
            float.toInt()
        }
    }
}
