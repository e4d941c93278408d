/*
 * Declares MoreAdapter as an empty class with no constructor parameters or members.
 */
package com.ant.module.kepu.adapter

class MoreAdapter
