/*
 * Binds each price-change option to a row, showing its name and showing or hiding one marker view
 * according to the item's selected flag.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.priceChange;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.data.bean.GoodsChangeSettingBean;

public class ChangeTypeAdapter extends BaseQuickAdapter<GoodsChangeSettingBean, BaseViewHolder> {

    public ChangeTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsChangeSettingBean item) {
        // Visibility is set on every bind in both directions, so a recycled row never keeps a
        // marker from its last item.
        helper.setText(R.id.tv_change_name, item.getName()).setVisible(2131231144, item.isSelect());

    }
}
