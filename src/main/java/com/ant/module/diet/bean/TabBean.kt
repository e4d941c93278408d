package com.ant.module.diet.bean

/**
 * Equality compares all four fields, so type changes equality too.
 */
data class TabBean(
    val id:Int = 0,
    val keyword:String="",
    val name:String="",
    val type:Int = 0  //1为搜索内容进来的 0为搜索或其他途径挑选进来的
) {
    // A section (heading, body) as ZZDetailAdapter shows it: the heading is keyword, the body name.
    constructor(title: String, context: String) : this(keyword = title, name = context)

    // A medicinal-diet tab: name is its label, size the keyword and typeId the category type its
    // list is asked for.
    constructor(name: String, size: String, typeId: Int) : this(keyword = size, name = name, type = typeId)
}
