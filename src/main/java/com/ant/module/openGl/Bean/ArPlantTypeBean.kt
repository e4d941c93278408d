package com.ant.module.openGl.Bean

/**
 * itemPosition has no default and is the only mutable field, yet equality includes it.
 */
data class ArPlantTypeBean(

    val id: Int = 0,

    val image: String = "",

    val name: String= "",

    var itemPosition: Int
)
