/*
 * Loads paged comment lists into commentList through one of two service calls chosen by type, and
 * keeps the last successfully loaded page number, so a refresh restarts at page 1 while a
 * load-more asks for the page after the stored one.
 */
package com.ant.module.community

import androidx.lifecycle.MutableLiveData

import com.ant.base.BaseViewModel
import com.ant.base.http.getDefaultService
import com.ant.http.Bean.PageBean
import com.ant.http.HttpManager
import com.ant.http.pageData
import com.ant.module.community.bean.CommentBean
import com.ant.utils.launchCatch

class CommentViewModel : BaseViewModel() {
    val commentList = MutableLiveData<PageBean<CommentBean>>()

    /**
     * Callers pass isReFresh to pick between restarting the list and appending the next page.
     */
    fun getComment(commenId: String, isReFresh: Boolean, type: Int = 0) {


        if (isReFresh) {
            getCommentData(commenId, 1, type)
        } else {
            // If page 3 was the last stored, this requests page 4. The stored page only moves on
            // success, so a failed load-more retries the same number.
            getCommentData(commenId, getCurrentPage() + 1, type)
        }
    }

    private fun getCommentData(commenId: String, index: Int, type: Int) {
        // Only type 2 uses commentlistSchool; the default 0 and every other value use commentlist.
        if (type != 2) {
            launchCatch {
                val call = HttpManager.getDefaultService().commentlist(commenId, index)
                val response = pageData(call, index)
                if (response.isLoadSuccess()) {
                    setCurrentPage(index)
                }
                // Posted whether or not the load succeeded, so observers also receive failed
                // pages.
                commentList.value = response
            }
        } else {
            launchCatch {
                val call = HttpManager.getDefaultService().commentlistSchool(commenId, index)
                val response = pageData(call, index)
                if (response.isLoadSuccess()) {
                    setCurrentPage(index)
                }
                commentList.value = response


            }
        }
    }

}
