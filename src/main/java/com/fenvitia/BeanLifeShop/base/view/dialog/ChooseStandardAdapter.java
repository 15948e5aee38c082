/*
 * A grid adapter for choosing goods specifications. It shows each spec's name and marks it
 * selected, in orange-red, when isSelect is true, otherwise black.
 */
package com.fenvitia.BeanLifeShop.base.view.dialog;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean;

public class ChooseStandardAdapter extends BaseQuickAdapter<AddStepTwoBean.StandardsBean, BaseViewHolder> {

    public ChooseStandardAdapter() {
        super(R.layout.item_adapter_goods_standard_select);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, AddStepTwoBean.StandardsBean bean) {
        helper.setText(R.id.tv_title,bean.getName());
        // The view's selected state follows the bean flag; the dialog's click handler changes the
        // flag and then calls notifyDataSetChanged to redraw through here.
        helper.getView(R.id.tv_title).setSelected(bean.isSelect());
        if (bean.isSelect()){
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(helper.itemView.getContext(), R.color.color_FA502D));
        } else {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(helper.itemView.getContext(), R.color.color_000000));
        }
    }
}
