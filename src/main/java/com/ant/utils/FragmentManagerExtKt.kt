/*
 * Add a fragment into a container id with an immediate commit() transaction, routing activities to
 * supportFragmentManager and fragments to childFragmentManager; the JvmName functions give Java
 * callers the same calls.
 */
package com.ant.utils

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun FragmentManager.addFragment(@IdRes resId: Int, fragment: Fragment){
    beginTransaction().add(resId,fragment).commit()
}

fun AppCompatActivity.addFragment(@IdRes resId: Int, fragment: Fragment) =
    supportFragmentManager.addFragment(resId,fragment)

fun Fragment.addFragment(@IdRes resId: Int, fragment: Fragment) =
    childFragmentManager.addFragment(resId,fragment)

@JvmName("addFragmentTo")
fun addFragment(activity: AppCompatActivity, @IdRes resId: Int, fragment: Fragment) =
    activity.addFragment(resId, fragment)

@JvmName("addChildFragmentTo")
fun addFragment(parent: Fragment, @IdRes resId: Int, fragment: Fragment) =
    parent.addFragment(resId, fragment)
