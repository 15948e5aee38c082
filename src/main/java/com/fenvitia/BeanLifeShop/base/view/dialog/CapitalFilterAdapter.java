/*
 * A grid adapter for the capital filter. It shows each balance type's name and marks it selected
 * and blue when its local_select flag is true, otherwise dark grey.
 */
package com.fenvitia.BeanLifeShop.base.view.dialog;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.data.bean.UserBalanceTypeListBean;

public class CapitalFilterAdapter extends BaseQuickAdapter<UserBalanceTypeListBean, BaseViewHolder> {

    public CapitalFilterAdapter() {
        super(R.layout.item_adapter_capital_filter);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserBalanceTypeListBean bean) {
        // With recycling off, each holder keeps its own tv_title view. The dialog relies on these
        // views when it reads tapped state back through getViewByPosition.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_title,bean.getName());
        // The selected state and the text colour both come from the same local_select flag, so
        // they always agree after a bind.
        helper.getView(R.id.tv_title).setSelected(bean.getLocal_select());
        if (bean.getLocal_select()){
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext,R.color.colorTextBlue));
        }else {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext,R.color.color_333333));
        }
    }
}
