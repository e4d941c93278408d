/*
 * An address list is a plain ArrayList of AddressItemBean.
 */
package com.ant.module.address.bean

class AddressListBean : ArrayList<AddressItemBean>()
