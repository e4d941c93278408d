package com.ant.base.http

import com.ant.http.Bean.HttpResult
import com.ant.http.HttpService
import com.ant.module.health.bean.HealthBean
import com.ant.module.health.bean.HealthContentBean
import com.ant.module.health.bean.HealthResultBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 健康测评
 */
interface HealthService : HttpService {

    //测评列表
    @FormUrlEncoded
    @POST("api/assess/list")
    fun assesslist(@Field("page") page: Int): Call<HttpResult<HealthBean>>

    //测评题目
    @FormUrlEncoded
    @POST("api/assess/detail")
    fun active(@Field("id") id: String): Call<HttpResult<HealthContentBean>>

    //测评结果, score 为所选答案分数之和
    @FormUrlEncoded
    @POST("api/assess/result")
    fun activeresult(@Field("art_id") art_id: String, @Field("score") score: String): Call<HttpResult<HealthResultBean>>
}
