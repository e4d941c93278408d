/*
 * Declares the Retrofit API for the app's backend. Each method maps one POST path, relative to the
 * Retrofit base URL, to a lazily run Call whose response is converted into an HttpResult wrapping
 * the named bean or list. Form-encoded methods send each @Field argument under the annotation's
 * name, which is not always the Kotlin parameter name. Methods with no parameters post an empty
 * body. Nothing is sent until the returned Call is executed or enqueued, and a Call runs only
 * once, so clone it to retry. Kotlin default arguments let Kotlin callers omit trailing fields,
 * but those fields are still sent with their default values.
 */
package com.ant.base.http

import com.ant.http.Bean.BasePageBean2
import com.ant.http.Bean.HttpResult
import com.ant.http.HttpService
import com.ant.module.aitie.bean.AiTieBean
import com.ant.module.aitie.bean.AiTieDetailBean
import com.ant.module.aitie.bean.AiTieInfoBean
import com.ant.module.camera.activity.ArBeanBean
import com.ant.module.camera.bean.FaceBean
import com.ant.module.camera.bean.FaceConsultBean
import com.ant.module.camera.bean.FileBean
import com.ant.module.camera.bean.TypeBean
import com.ant.module.community.bean.CollectBean
import com.ant.module.community.bean.CommentBean
import com.ant.module.community.bean.CommentListBean
import com.ant.module.community.bean.CommunityBean
import com.ant.module.community.bean.CommunityDetailBean
import com.ant.module.community.bean.CommunityTabBean
import com.ant.module.community.bean.MusicCollectBean
import com.ant.module.dialog.bean.AppShareParentBean
import com.ant.module.dialog.bean.ShareContBean
import com.ant.module.diet.bean.ShiLiaoDetailBean
import com.ant.module.diet.bean.ShiLiaoItemBean
import com.ant.module.diet.bean.ShiLiaoListBean
import com.ant.module.diet.bean.TabBean
import com.ant.module.diet.bean.YaoShanBeanBean
import com.ant.module.diet.bean.YaoShanDetailBean
import com.ant.module.diet.bean.YaoShanListBean
import com.ant.module.home.CommonConfigBean
import com.ant.module.home.bean.AskThemeBean
import com.ant.module.home.bean.DcienceBean
import com.ant.module.home.bean.HomeBean
import com.ant.module.home.bean.RobotBean
import com.ant.module.home.bean.SearchBean
import com.ant.module.home.bean.SearchHotBean
import com.ant.module.home.fragment.AskBean
import com.ant.module.home.fragment.ThemeItemBean
import com.ant.module.kepu.bean.CMItemBean
import com.ant.module.kepu.bean.ItemBean
import com.ant.module.kepu.bean.JiJiuListBean
import com.ant.module.kepu.bean.ZhengZhuangBean
import com.ant.module.login.bean.UserInfoBean
import com.ant.module.mine.bean.JiuZhenBean
import com.ant.module.mine.bean.MineBeanBean
import com.ant.module.mine.bean.OrderNumBean
import com.ant.module.music.bean.MusicBean
import com.ant.module.music.bean.MusicListBean
import com.ant.module.music.bean.MusicTypeBean
import com.ant.module.music.bean.StatusBean
import com.ant.module.openGl.Bean.ArPlantTypeBean
import com.ant.module.openGl.Bean.MedicineDetailBean
import com.ant.module.openGl.Bean.MedicineMainBean
import com.ant.module.openGl.Bean.SourceBean
import com.ant.module.openGl.Bean.SourceItemBean
import com.ant.module.openGl.Bean.SourseDetailBean
import com.ant.module.shop.bean.HuoDongBean
import com.ant.module.shop.bean.ShopItemTypeBean
import com.ant.module.xuewei.bean.BaiKeDetailBean
import com.ant.module.xuewei.bean.BaikeBean
import com.ant.module.xuewei.bean.XueWeiDetailBean
import com.torbetia.abzai.groupgoods.bean.GroupBgBean

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Extends HttpService, so one proxy created from this interface also exposes that interface's
 * methods. Retrofit rejects any method invoked through the proxy that lacks an HTTP annotation.
 */
interface MyService : HttpService {
    /**
     * 首页数据
     */
    @POST("api/index/home")
    fun getHomeData(): Call<HttpResult<HomeBean>>

    /**
     * 首页咨询列表
     */
    @POST("science/ask/home")
    fun getAskList(): Call<HttpResult<AskBean>>


    /**
     * 咨询主题列表
     */
    @POST("science/ask/config")
    fun getAskConfig(): Call<HttpResult<MutableList<AskThemeBean>>>

    /**
     * 咨询列表
     */
    @POST("science/ask/list")
    @FormUrlEncoded
    fun getAskList2(
        @Field("page") page: Int,
        @Field("theme") theme: String,
        @Field("keyword") keywords: String = "",
    ): Call<HttpResult<BasePageBean2<ThemeItemBean>>>

    /**
     * 机器人自动消息
     */
    @POST("api/index/robotlist")
    fun getRobotMessage(): Call<HttpResult<MutableList<RobotBean>>>

    /**
     * 首页更多科普
     */
    @POST("science/index/home/")
    fun getHomeIndex(): Call<HttpResult<DcienceBean>>

    //科普列表
    @POST("science/jijiu/yswqlist")
    @FormUrlEncoded
    fun getYangSheng(
        @Field("page") page: Int = 1,
    ): Call<HttpResult<BasePageBean2<ItemBean>>>

    //科普列表
    @POST("science/jijiu/list")
    fun getJiJiuList(): Call<HttpResult<MutableList<JiJiuListBean>>>

    /**
     * A fieldless POST that returns a plain list rather than a BasePageBean2 page wrapper.
     */
    @POST("science/jijiu/zylist")
    fun getZYList(): Call<HttpResult<MutableList<CMItemBean>>>

    //科普列表
    @POST("science/jijiu/manbincatelist")
    fun getManBing(): Call<HttpResult<MutableList<JiJiuListBean>>>

    /**
     * A fieldless POST whose response is a list of TabBean items.
     */
    @POST("science/jijiu/symptomcatelist")
    fun getZhengTab(): Call<HttpResult<MutableList<TabBean>>>

    /**
     * A fieldless POST returning one OrderNumBean rather than a list.
     */
    @POST("api/shop/order/statusNum")
    fun getOrderNum(): Call<HttpResult<OrderNumBean>>

    /**
     * Both values are sent as form fields. page defaults to 1, so getManBingList(id) requests
     * page=1 along with the id.
     */
    @POST("science/jijiu/manbinlist")
    @FormUrlEncoded
    fun getManBingList(
        @Field("id") id: String,
        @Field("page") page: Int = 1,
    ): Call<HttpResult<BasePageBean2<ItemBean>>>


    /**
     * Unlike getZhengDetail, the id here is typed Int. Retrofit writes its string form, so 12 is
     * sent as id=12.
     */
    @POST("science/jijiu/symptomlist")
    @FormUrlEncoded
    fun getZhengList(
        @Field("id") id: Int,
        @Field("page") page: Int = 1,
    ): Call<HttpResult<BasePageBean2<ZhengZhuangBean>>>


    /**
     * Returns the same bean as each item of getZhengList, fetched singly by a String id.
     */
    @POST("science/jijiu/symptomshow")
    @FormUrlEncoded
    fun getZhengDetail(
        @Field("id") id: String,
    ): Call<HttpResult<ZhengZhuangBean>>

    /**
     * Returns ItemBean, the same bean that fills the pages of getYangSheng and getManBingList.
     */
    @POST("science/jijiu/show")
    @FormUrlEncoded
    fun getJiuJiuDetail(
        @Field("id") id: String,
    ): Call<HttpResult<ItemBean>>

    /**
     * A single-record lookup with one id field, whose response is read as SourseDetailBean.
     */
    @POST("science/lesson/show")
    @FormUrlEncoded
    fun getSourceDetail(
        @Field("id") id: String,
    ): Call<HttpResult<SourseDetailBean>>

    /**
     * All three fields are required and have no defaults. page is sent exactly as passed, so the
     * numbering of the first page is up to the caller.
     */
    @POST("science/lesson/list")
    @FormUrlEncoded
    fun getSouceList(
        @Field("id") id: String,
        @Field("flag") flag: String,
        @Field("page") page: Int,
    ): Call<HttpResult<BasePageBean2<SourceItemBean>>>

    /**
     * 播放详情
     */
    @POST("api/music/detail/")
    @FormUrlEncoded
    fun getVIdeoDetail(
        @Field("id") linkId: String,
    ): Call<HttpResult<MusicListBean>>

    /**
     * A fieldless POST returning one SourceBean.
     */
    @POST("science/lesson/home")
    fun getCourseHome(): Call<HttpResult<SourceBean>>

    /**
     * The path ends in a slash, which Retrofit keeps in the request URL. The response is a
     * read-only List.
     */
    @POST("science/foods/home/")
    fun getShiLiao(): Call<HttpResult<List<ShiLiaoItemBean>>>

    /**
     * The keyword field is required and the request is not paged. The response is a List of
     * ShiLiaoListBean, the same item type getFoodList returns inside a page.
     */
    @POST("science/foods/dplist")
    @FormUrlEncoded
    fun getFoodDplist(@Field("keyword") keyword: String): Call<HttpResult<List<ShiLiaoListBean>>>



    /**
     * type is an Int here, while getShiLiaoList declares its type as a String. Both are written as
     * text in the form body.
     */
    @POST("science/foods/list")
    @FormUrlEncoded
    fun getFoodList(
        @Field("type") type: Int,
        @Field("keyword") keywords: String,
        @Field("page") page: Int,
    ): Call<HttpResult<BasePageBean2<ShiLiaoListBean>>>

    /**
     * A single id field, with the response read as ShiLiaoDetailBean.
     */
    @POST("science/foods/show")
    @FormUrlEncoded
    fun getShiLiaoDetail(
        @Field("id") id: String,
    ): Call<HttpResult<ShiLiaoDetailBean>>

    /**
     * A fieldless POST returning the list of YaoShanBeanBean entries.
     */
    @POST("science/foods/eatcate")
    fun getYaoShan(): Call<HttpResult<MutableList<YaoShanBeanBean>>>

    /**
     * The Kotlin parameter is named type, but its value is sent under the form name id.
     */
    @POST("science/foods/eatshow")
    @FormUrlEncoded
    fun getYaoShanDetail(
        @Field("id") type: String,
    ): Call<HttpResult<YaoShanDetailBean>>

    /**
     * All three fields are required, and type is a String here.
     */
    @POST("science/foods/eatlist")
    @FormUrlEncoded
    fun getShiLiaoList(
        @Field("type") type: String,
        @Field("keyword") keyword: String,
        @Field("page") page: Int,
    ): Call<HttpResult<BasePageBean2<YaoShanListBean>>>

    /**
     * The askId argument goes out as the id field. The response reuses ThemeItemBean, the item
     * type of getAskList2 pages.
     */
    @POST("science/ask/show/")
    @FormUrlEncoded
    fun getAskDetail(
        @Field("id") askId: String,
    ): Call<HttpResult<ThemeItemBean>>

    /**
     * 详情评论列表
     */
    @POST("science/ask/commnetlist")
    @FormUrlEncoded
    fun getcommentList(
        @Field("page") page: Int,
        @Field("ask_id") theme: String,
    ): Call<HttpResult<BasePageBean2<com.ant.module.home.fragment.CommentBean>>>


    /**
     * The trailing slash is kept in the request URL. This is a fieldless POST returning the list
     * of tabs.
     */
    @POST("api/community/cate/")
    fun getCommunityType(): Call<HttpResult<MutableList<CommunityTabBean>>>

    /**
     * The uuid argument is sent as the page field. cat_id and keywords have defaults, so
     * communitylist(page, flag) still sends cat_id=0 and a keywords field.
     */
    @POST("api/community/communitylist")
    @FormUrlEncoded
    fun communitylist(
        @Field("page") uuid: Int,
        @Field("flag") flag: Int,
        @Field("cat_id") cat_id: Int = 0,
        @Field("keywords") keywords: String = "",
    ): Call<HttpResult<CommunityBean>>

    /**
     * A single id field, with the response read as CommunityDetailBean.
     */
    @POST("api/community/detail")
    @FormUrlEncoded
    fun communityDetail(
        @Field("id") id: String,
    ): Call<HttpResult<CommunityDetailBean>>

    /**
     * The id argument goes out as community_id, and uuid goes out as page.
     */
    @POST("api/community/commentlist")
    @FormUrlEncoded
    fun commentlist(
        @Field("community_id") id: String,
        @Field("page") uuid: Int,
    ): Call<HttpResult<CommentBean>>

    /**
     * Reads the same CommentBean as commentlist but posts to a different path, and the id is sent
     * under id rather than community_id.
     */
    @POST("api/school/commentlist")
    @FormUrlEncoded
    fun commentlistSchool(
        @Field("id") id: String,
        @Field("page") uuid: Int,
    ): Call<HttpResult<CommentBean>>

    /**
     * A fieldless POST whose result is read as CommonConfigBean.
     */
    @POST("api/common/init")
    fun commonInit(): Call<HttpResult<CommonConfigBean>>

    /**
     * comment_id has a default, so callers may omit it, but it is still sent as a field. The
     * result data is typed nullable, so callers must handle a null bean.
     */
    @POST("api/community/commentadd")
    @FormUrlEncoded
    fun addComment(
        @Field("comment_content") comment: String,
        @Field("community_id") community_id: String,
        @Field("comment_id") comment_id: String = "",
    ): Call<HttpResult<CommentListBean?>>


    /**
     * Mirrors addComment, including the nullable result, except that the community_id argument is
     * sent under the name school_id.
     */
    @POST("api/school/commentadd")
    @FormUrlEncoded
    fun addCommentSchool(
        @Field("comment_content") comment: String,
        @Field("school_id") community_id: String,
        @Field("comment_id") comment_id: String = "",
    ): Call<HttpResult<CommentListBean?>>

    /**
     * pid goes out as the id field alongside an Int type field. The result is read as StatusBean.
     */
    @POST("api/my/collect")
    @FormUrlEncoded
    fun collect(
        @Field("id") pid: String,
        @Field("type") type: Int,
    ): Call<HttpResult<StatusBean>>

    /**
     * Uses the same field names, types and result bean as collect, but posts to a different path.
     */
    @POST("api/my/likes")
    @FormUrlEncoded
    fun addLike(
        @Field("id") pid: String,
        @Field("type") type: Int,
    ): Call<HttpResult<StatusBean>>


    @POST("api/common/uploadimg")
    @Multipart
    fun upFile(
        @Part part: MultipartBody.Part,
    ): Call<HttpResult<FileBean>>

    /**
     * All three fields are required, and images and video_url are single strings, so any joining
     * of several values happens before the call. The result data is typed Any?, so it is not read
     * into a specific bean.
     */
    @POST("api/community/add")
    @FormUrlEncoded
    fun addCommunity(
        @Field("content") content: String,
        @Field("images") images: String,
        @Field("video_url") video_url: String,
    ): Call<HttpResult<Any?>>

    /********************音乐模块****************************/

    @POST("api/music/cate")
    fun musicType(): Call<HttpResult<MutableList<MusicTypeBean>>>


    /**
     * pid is the only field, and the result is read as MusicBean.
     */
    @POST("api/music/musiclist")
    @FormUrlEncoded
    fun musicList(
        @Field("pid") pid: String,
    ): Call<HttpResult<MusicBean>>


    /********************yw****************************/

    @POST("api/arplant/typelist")
    fun typelist(): Call<HttpResult<List<ArPlantTypeBean>>>

    /**
     * page defaults to 1 and page_size to 12, so arplantList(id) sends id, page=1 and
     * page_size=12.
     */
    @POST("api/arplant/listnew")
    @FormUrlEncoded
    fun arplantList(
        @Field("id") id: String,
        @Field("page") page: Int = 1,
        @Field("page_size") page_size: Int = 12,
    ): Call<HttpResult<MedicineMainBean>>

    /**
     * A single id field, with the response read as MedicineDetailBean.
     */
    @POST("api/arplant/detail")
    @FormUrlEncoded
    fun arplantDetail(
        @Field("id") id: String,
    ): Call<HttpResult<MedicineDetailBean>>

    /*************************权威****************************/
    @POST("api/acupoint/typelist")
    fun baikeList(): Call<HttpResult<BaikeBean>>

    /**
     * Sends one id field and reads the result as BaiKeDetailBean.
     */
    @POST("api/acupoint/list")
    @FormUrlEncoded
    fun acupointList(
        @Field("id") id: String,
    ): Call<HttpResult<BaiKeDetailBean>>

    /**
     * A single id field, with the response read as XueWeiDetailBean.
     */
    @POST("api/acupoint/detail")
    @FormUrlEncoded
    fun xueweiDetail(
        @Field("id") id: String,
    ): Call<HttpResult<XueWeiDetailBean>>


    /*************************看图识字*********************************/

    @POST("api/acupoint/baiducommon")
    @FormUrlEncoded
    fun baiducommon(
        @Field("image") image: String,
    ): Call<HttpResult<List<ArBeanBean>>>


    /**
     * The trailing slash is kept in the URL. This is a fieldless POST returning a read-only list.
     */
    @POST("api/acupoint/seetype/")
    fun seetype(): Call<HttpResult<List<TypeBean>>>


    /**
     * type defaults to 7, so seeinfo(images) sends type=7 along with the images string. The result
     * is FaceBean, the same bean getJiuZhenDetail returns.
     */
    @POST("api/acupoint/seeinfo")
    @FormUrlEncoded
    fun seeinfo(
        @Field("images") images: String,
        @Field("type") type: Int = 7,
    ): Call<HttpResult<FaceBean>>

    /**
     * The images argument is sent under the singular name image. The result is FaceConsultBean,
     * which tongue and recordsdetail also return.
     */
    @POST("api/acupoint/face")
    @FormUrlEncoded
    fun acupoint(
        @Field("image") images: String,
    ): Call<HttpResult<FaceConsultBean>>

    /**
     * Has the same request shape and response type as acupoint, but posts to a different path.
     */
    @POST("api/acupoint/tongue")
    @FormUrlEncoded
    fun tongue(
        @Field("image") images: String,
    ): Call<HttpResult<FaceConsultBean>>


    /***************************个人中心*****************************/


    @POST("api/my/index")
    fun getUserInfo(): Call<HttpResult<MineBeanBean>>


    /**
     * A fieldless POST whose result is read as AppShareParentBean.
     */
    @POST("api/index/usershare")
    fun usershare(): Call<HttpResult<AppShareParentBean>>

    /**
     * Both String fields are required, with no defaults.
     */
    @POST("api/index/share")
    @FormUrlEncoded
    fun getShare(
        @Field("type") type:String,
        @Field("id") id:String,
    ): Call<HttpResult<ShareContBean>>


    /**
     * The result data is a nullable String rather than a bean, so callers must handle null.
     */
    @POST("api/index/gettxtbyuserid")
    @FormUrlEncoded
    fun getShareCode(@Field("txt") txt: String): Call<HttpResult<String?>>

    /****************************登录模块*****************************/
    @POST("api/user/thirdLogin")
    fun loginByWx(@Body requestBody: RequestBody): Call<HttpResult<UserInfoBean>>

    /**
     * Sends mobile and captcha and returns UserInfoBean, like the other login and register methods
     * here.
     */
    @POST("api/user/mobilelogin")
    @FormUrlEncoded
    fun codeLogin(
        @Field("mobile") mobile: String,
        @Field("captcha") captcha: String,
    ): Call<HttpResult<UserInfoBean>>

    /**
     * Both fields are required. The result data is typed Any, so it is not read into a bean.
     */
    @POST("api/sms/send")
    @FormUrlEncoded
    fun getPhoneCode(
        @Field("mobile") mobile: String,
        @Field("event") event: String,
    ): Call<HttpResult<Any>>

    /**
     * The mobile argument is sent under the name username. All four fields are required.
     */
    @POST("api/user/register")
    @FormUrlEncoded
    fun register(
        @Field("inviter") inviter: String,
        @Field("username") mobile: String,
        @Field("password") password: String,
        @Field("code") code: String,
    ): Call<HttpResult<UserInfoBean>>

    /**
     * Each map entry becomes one form field, so the caller's map alone decides which profile
     * fields are sent. The non-null Kotlin types keep null keys and values out of the map.
     */
    @POST("api/my/profile")
    @FormUrlEncoded
    fun updateUserInfo(@FieldMap hashMap: HashMap<String, String>): Call<HttpResult<Any>>

    /**
     * page is the only field, and the result reuses CommunityBean from communitylist.
     */
    @POST("api/my/mycommunity")
    @FormUrlEncoded
    fun mycommunity(
        @Field("page") page: Int,
    ): Call<HttpResult<CommunityBean>>


    /**
     * mycollect and myMusicCollect post the same path and fields; only the declared response type
     * differs. The method a caller uses must therefore match the shape the server returns for the
     * type value sent.
     */
    @POST("api/my/mycollect")
    @FormUrlEncoded
    fun mycollect(
        @Field("type") type: Int,
        @Field("page") page: Int,
    ): Call<HttpResult<CollectBean>>

    /**
     * Sends the same request as mycollect, but reads the response as MusicCollectBean.
     */
    @POST("api/my/mycollect")
    @FormUrlEncoded
    fun myMusicCollect(
        @Field("type") type: Int,
        @Field("page") page: Int,
    ): Call<HttpResult<MusicCollectBean>>


    /**
     * Both type and page are required, and the result is read as JiuZhenBean.
     */
    @POST("api/my/myrecords")
    @FormUrlEncoded
    fun myrecords(
        @Field("type") type: Int,
        @Field("page") page: Int,
    ): Call<HttpResult<JiuZhenBean>>

    /**
     * The second argument is named page, but it goes out as record_id. The result is read as
     * FaceConsultBean.
     */
    @POST("api/my/recordsdetail")
    @FormUrlEncoded
    fun recordsdetail(
        @Field("type") type: Int,
        @Field("record_id") page: Int,
    ): Call<HttpResult<FaceConsultBean>>

    /**
     * Posts the same path as recordsdetail with type defaulting to 4. For example,
     * getJiuZhenDetail(9) sends record_id=9 and type=4, and the result is read as FaceBean
     * instead.
     */
    @POST("api/my/recordsdetail")
    @FormUrlEncoded
    fun getJiuZhenDetail(
        @Field("record_id") page: Int,
        @Field("type") type: Int = 4,
    ): Call<HttpResult<FaceBean>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segments of the base URL, unlike the relative paths elsewhere. The phone argument goes out
     * as account.
     */
    @POST("/api/user/login")
    @FormUrlEncoded
    fun loginByCount(
        @Field("account") phone: String,
        @Field("password") pwd: String,
    ): Call<HttpResult<UserInfoBean>>

    /**
     * content and mobile are both required form fields.
     */
    @POST("api/my/feedback")
    @FormUrlEncoded
    fun feedback(
        @Field("content") content: String,
        @Field("mobile") mobile: String,
    ): Call<HttpResult<Any>>

    /**
     * The msg argument goes out as comment_content, and it is the only field.
     */
    @POST("science/ask/addask")
    @FormUrlEncoded
    fun addRelease(
        @Field("comment_content") msg: String,

        ): Call<HttpResult<Any>>


    /**
     * Sends ask_id and comment_content under their own names, and the result data is untyped.
     */
    @POST("science/ask/addcommnet")
    @FormUrlEncoded
    fun addAskComment(
        @Field("ask_id") ask_id: String,
        @Field("comment_content") comment_content: String,
    ): Call<HttpResult<Any>>


    /*************************爱贴贴*********************************/
    @POST("api/disease/typelist")
    fun aiTieType(): Call<HttpResult<List<AiTieBean>>>

    /**
     * uuid is sent as an Int field named uuid. page_size defaults to 200, so one call requests up
     * to that many items.
     */
    @POST("api/disease/list")
    @FormUrlEncoded
    fun aitTieList(
        @Field("uuid") uuid: Int,
        @Field("page_size") page_size: Int = 200,
    ): Call<HttpResult<AiTieInfoBean>>

    /**
     * The uuid argument is sent under the name id, typed String here unlike the Int uuid in
     * aitTieList.
     */
    @POST("api/disease/detail")
    @FormUrlEncoded
    fun aiTieDetail(
        @Field("id") uuid: String,
    ): Call<HttpResult<AiTieDetailBean>>

    /**
     * The content argument goes out as mobile, and the mobile argument goes out as captcha, so
     * argument order decides which value lands in which field.
     */
    @POST("api/user/changemobile")
    @FormUrlEncoded
    fun changemobile(
        @Field("mobile") content: String,
        @Field("captcha") mobile: String,
    ): Call<HttpResult<Any>>


    /**
     * Both password fields are required, and the result data is untyped.
     */
    @POST("api/my/changepwd")
    @FormUrlEncoded
    fun changepwd(
        @Field("oldpassword") oldpassword: String,
        @Field("newpassword") newpassword: String,
    ): Call<HttpResult<Any>>


    /**
     * The password argument is sent as newpassword, and code is required alongside it.
     */
    @POST("api/user/findpwd")
    @FormUrlEncoded
    fun findpwd(
        @Field("mobile") mobile: String,
        @Field("newpassword") password: String,
        @Field("code") code: String,
    ): Call<HttpResult<Any>>


    /**
     * The trailing slash is kept in the URL. The result data is nullable, so callers must handle a
     * missing bean.
     */
    @POST("api/index/searchhot/")
    fun getSearchHot(): Call<HttpResult<SearchHotBean?>>


    /**
     * The txt argument is sent as keywords. The response is an unpaged list of SearchBean.
     */
    @POST("api/index/searchlist")
    @FormUrlEncoded
    fun clickSearch(
        @Field("keywords") txt: String
    ): Call<HttpResult<List<SearchBean>>>



    /**
     * URL paths are case-sensitive, so the capitalised Activity segment is sent exactly as
     * written.
     */
    @POST("api/Activity/index")
    @FormUrlEncoded
    fun getActivityIndex(
        @Field("id") id: String
    ): Call<HttpResult<HuoDongBean>>


    /**
     * The element type is nullable, so the returned list may contain null entries that callers
     * must check.
     */
    @POST("api/shop/category/index")
    fun getTypeList(): Call<HttpResult<List<ShopItemTypeBean?>>>

    /**
     * The trailing slash is kept in the URL. Like getTypeList, it returns a list with nullable
     * elements.
     */
    @POST("api/shop/goods/grouponad/")
    fun getBg(): Call<HttpResult<List<GroupBgBean?>>>
}
