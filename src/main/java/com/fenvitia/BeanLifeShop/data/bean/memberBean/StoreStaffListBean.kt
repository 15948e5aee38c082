/*
 * Holds one page of staff records with current and last page numbers.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import java.util.ArrayList

class StoreStaffListBean(
        val data: ArrayList<StoreStaffBean>,
        val current_page: Int,
        val last_page: Int
)
