/*
 * Declares VideoControl, a class with no fields or methods.
 */
package com.ant.module.music.viewmodel

class VideoControl {

}
