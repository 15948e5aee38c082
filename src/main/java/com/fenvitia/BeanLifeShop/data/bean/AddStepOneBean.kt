/*
 * Models a two-level category list for a multi-type adapter, where top-level entries report
 * TYPE_LEVEL_0 and nested children report TYPE_LEVEL_1.
 */
package com.fenvitia.BeanLifeShop.data.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.ExpandableItemAdapter

class AddStepOneBean {
    var category: List<CategoryBean>? = null

    class CategoryBean : MultiItemEntity {
        var id: String? = null
        var category_name: String? = null

        /**
         * Starts at 0 and is only stored here.
         */
        var chooseType = 0
        override fun getItemType(): Int = ExpandableItemAdapter.TYPE_LEVEL_0

        /**
         * Nested inside CategoryBean, but CategoryBean holds no list of these.
         */
        class ChildBean : MultiItemEntity {
            var id: String? = null
            var category_name: String? = null
            override fun getItemType(): Int = ExpandableItemAdapter.TYPE_LEVEL_1
        }
    }
}
