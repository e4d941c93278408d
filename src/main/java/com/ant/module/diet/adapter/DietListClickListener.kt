/*
 * Click handler object for list rows that opens DietDetailActivity for one bean, passing its id as
 * a string and its title as extras.
 */
package com.ant.module.diet.adapter

import android.view.View
import com.ant.module.diet.activity.DietDetailActivity
import com.ant.module.diet.bean.ShiLiaoListBean
import com.ant.utils.startNewActivity

internal class DietListClickListener(private val adapter:DietListAdapter, private val item:ShiLiaoListBean):((View) -> Unit){
    override fun invoke(it: View) {
        adapter.context.startNewActivity(DietDetailActivity::class.java){
            it.putExtra("id",item.id.toString())
            it.putExtra("title",item.title)
        }
    }

}
