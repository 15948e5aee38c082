/*
 * Binds data center items into list cells that are treated in pairs by position. Dividers and
 * bottom padding depend on whether an item falls in the final pair. Each item shows its key and
 * value. Real-time items also show a rate of change with a coloured up or down icon, and the
 * others show a message with a grey arrow. RecyclerBaseAdapter supplies mDatas, mContext and the
 * holder helpers, and createContentView gives the single layout used for every item.
 */
package com.fenvitia.BeanLifeShop.view.home.dataCenter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.RelativeLayout

import com.blankj.utilcode.util.SizeUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter
import com.fenvitia.BeanLifeShop.data.bean.DataCenterBean

class DataCenterAdapter(context: Context) : RecyclerBaseAdapter<DataCenterBean>(context) {

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_data_center
    }

    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        if(mDatas == null || mDatas!!.isEmpty()) {
            return
        }

        //单列或者多列适配
        if(position%2 == 0) {
            //偶数行
            holder.setVisible(R.id.divider_vertical, true)
        }else {
            holder.setVisible(R.id.divider_vertical, false)
        }

        //最后一行或两个
        val llDataCenterItemTip = holder.findViewById(R.id.ll_data_center_item_tip) as RelativeLayout
        // With an even count the last two positions form the final pair. For example, size 6 gives
        // positions 4 and 5 no horizontal divider and 26dp bottom padding, while positions 0–3
        // keep the divider with 9dp padding.
        if(mDatas!!.size % 2 == 0) {
            if(position == (mDatas!!.size -1) || position == (mDatas!!.size -2)) {
                holder.setVisible(R.id.divider_horizontal, false)
                llDataCenterItemTip.setPadding(0, 0, 0, SizeUtils.dp2px(26f))
            }else {
                holder.setVisible(R.id.divider_horizontal, true)
                llDataCenterItemTip.setPadding(0, 0, 0, SizeUtils.dp2px(9f))
            }
        }else {
            // With an odd count only the last item sits in the final pair. For example, size 5
            // treats only position 4 as last, and position 3 keeps its divider.
            if(position == mDatas!!.size-1) {
                holder.setVisible(R.id.divider_horizontal, false)
                llDataCenterItemTip.setPadding(0, 0, 0, SizeUtils.dp2px(26f))
            }else {
                holder.setVisible(R.id.divider_horizontal, true)
                llDataCenterItemTip.setPadding(0, 0, 0, SizeUtils.dp2px(9f))
            }
        }

        val bean = mDatas!![position]
        bean?.run {
            holder.setText(R.id.tv_data_center_item_title, getKey())
            holder.setText(R.id.tv_data_center_item_value, getValue())

            // isReal_time is set by DataCenterPresenter from the request's real_time flag.
            // Real-time items show lastDay followed directly by lastDayValue as the tip text.
            if(isReal_time) {
                holder.setText(R.id.tv_data_center_item_tip, lastDay + lastDayValue)
                holder.setText(R.id.tv_rate_of_change, getRate_of_change())
                // The rate text and its icon are both hidden when rate_of_change is null or empty.
                holder.setVisible(R.id.tv_rate_of_change, !getRate_of_change().isNullOrEmpty())
                holder.setVisible(2131231219, !rate_of_change.isNullOrEmpty())
                // is_positive() returning 0 selects the down icon with the Color_00B178 tint for
                // both icon and text. Any other value selects the up icon with the color_FA502D
                // tint.
                if(is_positive()==0) {
                    holder.setImageResource(2131231219, R.drawable.ic_down)
                    (holder.findViewById(2131231219) as ImageView).setColorFilter(ContextCompat.getColor(mContext, R.color.Color_00B178))
                    holder.setTextColor(R.id.tv_rate_of_change, ContextCompat.getColor(mContext, R.color.Color_00B178))
                }else {
                    holder.setImageResource(2131231219, R.drawable.ic_up)
                    (holder.findViewById(2131231219) as ImageView).setColorFilter(ContextCompat.getColor(mContext, R.color.color_FA502D))
                    holder.setTextColor(R.id.tv_rate_of_change, ContextCompat.getColor(mContext, R.color.color_FA502D))
                }
                holder.setVisible(R.id.iv_img_arrow, false)
            }else {
                // Items that are not real-time show their message, hide the rate views, and show
                // an arrow tinted colorTextGray. The arrow points down when is_positive() is 0 and
                // up otherwise.
                holder.setText(R.id.tv_data_center_item_tip, getMsg())
                holder.setVisible(R.id.tv_rate_of_change, false)
                holder.setVisible(2131231219, false)
                holder.setVisible(R.id.iv_img_arrow, true)
                if(bean.is_positive()==0) {
                    holder.setImageResource(R.id.iv_img_arrow, R.drawable.ic_down)
                    (holder.findViewById(R.id.iv_img_arrow) as ImageView).setColorFilter(ContextCompat.getColor(mContext, R.color.colorTextGray))
                }else {
                    holder.setImageResource(R.id.iv_img_arrow, R.drawable.ic_up)
                    (holder.findViewById(R.id.iv_img_arrow) as ImageView).setColorFilter(ContextCompat.getColor(mContext, R.color.colorTextGray))
                }
            }
        }
    }
}
