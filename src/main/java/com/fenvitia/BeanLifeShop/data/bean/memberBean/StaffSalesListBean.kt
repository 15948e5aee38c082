/*
 * Pairs one job's id and name with the StaffListBean entries under it.
 */
package com.fenvitia.BeanLifeShop.data.bean.memberBean

import java.util.ArrayList

data class StaffSalesListBean(
    val job_id: String,
    val job_name: String,
    val staff_list: ArrayList<StaffListBean>
)
