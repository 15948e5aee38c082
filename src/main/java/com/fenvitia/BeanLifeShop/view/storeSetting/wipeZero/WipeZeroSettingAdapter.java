/*
 * Binds each wipe-zero rounding option to a row with its name, description and a checkbox that
 * mirrors the option's selected flag.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.wipeZero;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.data.bean.memberBean.WipeZeroSettingBean;

public class WipeZeroSettingAdapter extends BaseQuickAdapter<WipeZeroSettingBean, BaseViewHolder> {

    public WipeZeroSettingAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WipeZeroSettingBean item) {

        helper.setText(R.id.tv_name, item.getName()).setText(R.id.tv_content, item.getDesc());
        CheckBox switchCompat = (CheckBox) helper.getView(R.id.check_box);
        // The checked state is set on every bind, so a recycled row shows this item's flag rather
        // than the last item's. This adapter attaches no listener to the box.
        switchCompat.setChecked(item.isSelect());
    }
}
