/*
 * Binds coupon style cards, sizing every view as a fraction of the screen width so the layout
 * scales with the device. For each item, convert sizes the card and its background image, sets
 * edge margins by position, sizes and pads the QR code view and the shop name, then fills in the
 * background resource, the store name and the QR image from its URL.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.style;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils;
import com.fenvitia.BeanLifeShop.data.bean.CouponStyleBean;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class CouponStyleAdapter extends BaseQuickAdapter<CouponStyleBean, BaseViewHolder> {
    public CouponStyleAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CouponStyleBean item) {
        // getItemCount is one past the last index, so with 5 items the card at position 4 gets the
        // right edge margin.
        int pos = helper.getLayoutPosition();
        int lastPos = getItemCount();

        ImageView imgCouponStyle = helper.getView(R.id.img_coupon_style);
        RelativeLayout item_layout = helper.getView(R.id.item_layout);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) item_layout.getLayoutParams();
        // On a 375-pixel-wide screen the card is (int) 319.875 = 319 wide and 0.8 × 375 × 4/3 =
        // 400 tall, the same height as the image below.
        layoutParams.width = (int) (QMUIDisplayHelper.getScreenWidth(mContext) * 0.853f);
        layoutParams.height = (int) (QMUIDisplayHelper.getScreenWidth(mContext) * 0.800f * 4f / 3f);
        item_layout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imgCouponStyle.getLayoutParams();
        // On that screen the image is a 300 × 400 box, narrower than the card.
        layoutParams1.width = (int) (QMUIDisplayHelper.getScreenWidth(mContext) * 0.800f);
        layoutParams1.height = (int) (QMUIDisplayHelper.getScreenWidth(mContext) * 0.800f * 4f / 3f);
        imgCouponStyle.setLayoutParams(layoutParams1);

//第一条左侧的间距和最后一条右侧的间距
        int leftSpace = (int) (QMUIDisplayHelper.getScreenWidth(mContext) * 28 / 375f);

        // Both margins are reset first because view holders are reused, so a recycled holder that
        // once showed an edge card drops its old margin. With a single item only the left margin
        // applies, since the first branch wins.
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        if (pos == 0) {
            layoutParams.leftMargin = leftSpace;
        } else if (pos == lastPos - 1) {
            layoutParams.rightMargin = leftSpace;
        }


        imgCouponStyle.setImageResource(item.getBg_res());

        ImageView qrcode_imager_view = helper.getView(R.id.qrcode_imager_view);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) qrcode_imager_view.getLayoutParams();
        // For a width of 375 the QR view is 180 × 180, with a bottom margin of 57 and padding of 5
        // on every side.
        layoutParams2.width = (int) (QMUIDisplayHelper.getScreenWidth(mContext) * 0.480f);
        layoutParams2.height = (int) (QMUIDisplayHelper.getScreenWidth(mContext) * 0.480f);
        layoutParams2.bottomMargin = (int) (QMUIDisplayHelper.getScreenWidth(mContext) * 57 / 375f);
        qrcode_imager_view.setLayoutParams(layoutParams2);
        int padding = (int) (QMUIDisplayHelper.getScreenWidth(mContext) * 5 / 375f);
        qrcode_imager_view.setPadding(padding, padding, padding, padding);

        TextView tv_shop_name = helper.getView(R.id.tv_shop_name);
        //上下间距
        int paddingTop = (int) (QMUIDisplayHelper.getScreenWidth(mContext) * 20 / 375f);
        //左右间距因为有背景色所以左 = 间距 + getScreenWidth * 0.053 / 2
        int space = (int) (QMUIDisplayHelper.getScreenWidth(mContext) * 20 / 375f) + (int) (QMUIDisplayHelper.getScreenWidth(mContext) * 0.053f / 2f);
        // For a width of 375 the top and bottom padding is 20 and each side is 20 + (int) 9.9375 =
        // 29.
        tv_shop_name.setPadding(space, paddingTop, space, paddingTop);
        tv_shop_name.setText(item.getStore_name());

        GlideLoadUtils.loadImg(mContext, qrcode_imager_view, item.getOriginal_qrcode_url());
    }
}
