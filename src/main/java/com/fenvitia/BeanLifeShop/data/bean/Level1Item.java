/*
 * A first-level expandable entry whose children are category child beans, reported to the adapter
 * as its level-one type.
 */
package com.fenvitia.BeanLifeShop.data.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenvitia.BeanLifeShop.view.home.goodsManager.adapter.ExpandableItemAdapter;

/**
 * Level1Item
 **/ 
public class Level1Item  extends AbstractExpandableItem<AddStepOneBean.CategoryBean.ChildBean> implements MultiItemEntity{
    @Override
    public int getItemType() {
        return ExpandableItemAdapter.Companion.getTYPE_LEVEL_1();
    }

    /**
     * Fixed at 1, matching the level-one item type returned above.
     */
    @Override
    public int getLevel() {
        return 1;
    }
}
