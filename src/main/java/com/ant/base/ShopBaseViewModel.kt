/*
 * Empty BaseViewModel subclass that adds no members of its own.
 */
package com.ant.base

class ShopBaseViewModel : BaseViewModel() {

}
