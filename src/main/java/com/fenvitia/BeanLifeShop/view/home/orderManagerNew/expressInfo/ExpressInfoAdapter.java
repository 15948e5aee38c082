/*
 * Shows a parcel's tracking events as a vertical timeline. Each row gets the event text and time.
 * Its dot and connector line are then chosen by where the row sits in the list.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew.expressInfo;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.data.bean.ExpressInfoBean;

public class ExpressInfoAdapter extends BaseQuickAdapter<ExpressInfoBean.OrderExpressItemBean, BaseViewHolder> {

    public ExpressInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpressInfoBean.OrderExpressItemBean item) {
        helper.setText(R.id.tv_express_info, item.getContext())
                .setText(R.id.tv_express_time, item.getTime());

        getData();

        // The layout position counts header rows, so the first data item sits at the header count,
        // not at zero. With no headers and three items, positions 0, 1 and 2 become red dot with
        // line, gray dot with line, and gray dot without line.
        int position = helper.getLayoutPosition();
        int invalidCount = getItemCount();
        // This branch is tested first, so a list with a single item shows the red dot and its line
        // even though that row is also the last.
        if (position == getHeaderLayoutCount()) {
            //第一个Item,显示红色圆点
            helper.setVisible(R.id.icon_new_select, true)
                    .setVisible(R.id.line_below_red_point, true)
                    .setVisible(R.id.icon_center_gray, false)
                    .setVisible(R.id.line_below_gray_point, false);
        } else if (position == invalidCount - 1) {
            //最后一个Item
            helper.setVisible(R.id.icon_new_select, false)
                    .setVisible(R.id.line_below_red_point, false)
                    .setVisible(R.id.icon_center_gray, true)
                    .setVisible(R.id.line_below_gray_point, false);
        } else {
            // Middle rows keep the gray line so the timeline stays joined to the next row.
            helper.setVisible(R.id.icon_new_select, false)
                    .setVisible(R.id.line_below_red_point, false)
                    .setVisible(R.id.icon_center_gray, true)
                    .setVisible(R.id.line_below_gray_point, true);
        }

    }
}
