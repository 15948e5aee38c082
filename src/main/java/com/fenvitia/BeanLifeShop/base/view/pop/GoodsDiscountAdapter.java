/*
 * Adapter for a list of discount options. Each option is shown as one text label: "无折扣" for a
 * discount of 100, otherwise the discount divided by ten followed by "折". A selected option is
 * marked through the label's selected state and a main-button text colour.
 */
package com.fenvitia.BeanLifeShop.base.view.pop;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.base.util.StrUtils;
import com.fenvitia.BeanLifeShop.data.bean.memberBean.SelectDiscountListBean;

public class GoodsDiscountAdapter extends BaseQuickAdapter<SelectDiscountListBean, BaseViewHolder> {
    public GoodsDiscountAdapter() {
        super(R.layout.item_adapter_goods_standard_select);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, SelectDiscountListBean bean) {
        // A discount of exactly 100 is treated as no discount.
        if(bean.getDiscount()==100){
             baseViewHolder.setText(R.id.text, "无折扣");
        }else{
            // The float cast applies before the division, so 85 becomes 8.5f rather than being cut
            // to 8 before StrUtils.fullPayPriceZero formats it.
            baseViewHolder.setText(R.id.text,  StrUtils.fullPayPriceZero((float)bean.getDiscount()/10) +"折");
        }
        // The colour is set in both branches because view holders are reused, and a stale
        // highlight would otherwise remain on an unselected row.
        baseViewHolder.getView(R.id.text).setSelected(bean.isSelected());
        if (bean.isSelected()){
            baseViewHolder.setTextColor(R.id.text, ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.colorMainButton));
        }
        else {
            baseViewHolder.setTextColor(R.id.text, ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.color_333333));
        }
    }
}
