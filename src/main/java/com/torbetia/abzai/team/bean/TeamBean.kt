/*
 * Team summary built on UserBean, adding earnings as text and order and member counts as integers;
 * group may be null but defaults to a new GroupBean.
 */
package com.torbetia.abzai.team.bean

import com.ant.base.user.UserBean

data class TeamBean(
        val commission: String = "",
        val group: GroupBean? = GroupBean(),
        val group_id: Int = 0,
        val income: String = "",
        //未到账收益
        val unincome: String = "0",
        val order_total: Int = 0,
        val recently_team_total: Int = 0,
        val team_total: Int = 0,
        val todayorder_total: Int = 0,
) : UserBean()
