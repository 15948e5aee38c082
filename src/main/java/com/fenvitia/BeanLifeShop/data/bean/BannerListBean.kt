/*
 * Wraps a list of ad banners, each with display fields, a start and end time, and a status, all
 * held as strings.
 */
package com.fenvitia.BeanLifeShop.data.bean

import java.util.ArrayList

class BannerListBean(
    val adv_list: ArrayList<BannerBean>
) {
    class BannerBean(
        val id: String,
        val type: String,
        val title: String,
        val logo: String,
        val url: String,
        val start_time: String,
        val end_time: String,
        val status: String,
        val created_at: String,
        val updated_at: String
    ) {

    }
}
