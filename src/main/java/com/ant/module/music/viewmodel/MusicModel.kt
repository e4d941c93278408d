/*
 * Holds one process-wide mutable position, -1 until something assigns it.
 */
package com.ant.module.music.viewmodel

object MusicModel {

    var position = -1

}
