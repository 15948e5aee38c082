/*
 * Pairs a list of Interest entries with one UserInfo record.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

data class AvailableInterestListBean(
        var interest_list: ArrayList<Interest>,
        var user_info: UserInfo)
