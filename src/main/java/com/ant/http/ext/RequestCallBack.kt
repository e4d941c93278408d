/*
 * Adapts a Retrofit callback: non-null responses go to listener, and each failure becomes an
 * HttpErrBean. The code is the HTTP status for HttpException, -2 for Gson or org.json parse
 * errors, -1 for any other throwable, and -3 when Retrofit passes a null response.
 */
package com.ant.http.ext

import com.ant.http.Bean.HttpErrBean
import com.ant.http.Bean.HttpResult
import com.google.gson.JsonSyntaxException
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class RequestCallBack<T>(
    private val onFailure: ((HttpErrBean) -> Unit)? = null,
    private val listener: (Response<HttpResult<T>>) -> Unit,
) : Callback<HttpResult<T>> {

    companion object {
        var onErrCallback: ((HttpErrBean) -> Boolean)? = null
    }

    override fun onFailure(call: Call<HttpResult<T>?>, e: Throwable?) {
        onFailure(if (e is HttpException) {
            HttpErrBean(e.code(), e.message(), e)
        } else if (e is JsonSyntaxException || e is JSONException) {
            HttpErrBean(-2, "数据解析异常", e)
        } else {
            HttpErrBean(-1, "网络错误", e)
        })
        e?.printStackTrace()
    }

    private fun onFailure(errBean: HttpErrBean) {
        onFailure.onFailure(errBean)
    }


    /**
     * Retrofit calls this for any HTTP response, including error statuses, so listener receives
     * the raw Response and must check it itself.
     */
    override fun onResponse(call: Call<HttpResult<T>?>, response: Response<HttpResult<T>>?) {
        response?.let {
            listener.invoke(it)
        } ?: let {
            onFailure(HttpErrBean(-3, "response null"))
        }
    }
}
