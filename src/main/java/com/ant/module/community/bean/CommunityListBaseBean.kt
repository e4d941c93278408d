package com.ant.module.community.bean

/**
 * 功能：社区列表基本模型
 *
 */
open class CommunityListBaseBean(

    // 评论总数
    var comment_total: Int = 0,
    // userId
    val user_id: Int = 0,
    // 在线人数
    val online_count: Long = 0,
    // 添加时间
    val add_time: Long = 0,
    // 头像
    val avatar: String = "",
    // 社区ID
    val community_id: Int = 0,
    // 简介
    val content: String = "",
    // 页面高度 （预加载）
    val height: Int? = 0,
    // 显示 0隐藏  1显示
    val is_show: Int? = 0,
    // 是否在线
    var is_online: Int = 0,
    // 是否收藏 1收藏  0未收藏
    var is_collect: Int = 0,
    // 是否点赞 1点赞 0未点赞
    val is_likes: Int = 0,
    // 收藏总数
    var collect_total: Int = 0,
    // 点赞总数
    val likes_total: Int = 0,
    // 昵称
    val nickname: String = "",
    // 标题
    val title: String = "",
    // 跳转链接 根据link_type 执行路由 和参数
    val link_ad: String = "",
    // 视频地址
    val video_url: String = "",
    // 浏览数量
    val views_total: Int = 0,
    // 链接ID
    var link_id: String = "",
    // 链接类型  1-歌曲 2-直播 3-活动 4-新闻
    var link_type: String = "",
    // 歌名
    var name: String = "",
    // 页面宽度
    val width: Int? = 0
) {


}
