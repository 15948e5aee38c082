/*
 * Binds a mixed order list to rows: three order states (unpaid, awaiting shipment, shipped) share
 * one common layout, while refund and appointment entries each have their own layout. The
 * adapter's convert reads each entry's item type, casts the entry to the matching bean class and
 * calls one binder. Common-layout rows first get a state binder that shows or hides state-specific
 * views, then convertCommonItem fills buyer, totals and goods. Each binder clears its containers
 * and listeners before repopulating, because row views are recycled. Button taps are only
 * registered here; the host handles them through the adapter's child click callback.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew.common;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils;
import com.fenvitia.BeanLifeShop.data.bean.OrderCommonListBean;
import com.fenvitia.BeanLifeShop.data.bean.OrdersAppointmentListBean;
import com.fenvitia.BeanLifeShop.data.bean.OrdersRefundListBean;

import java.util.List;

public class OrdersAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * The three common-state codes (10, 20, 30) and the two separate codes (3, 4) must match what
     * each bean's getItemType returns, and all five values must stay distinct so each maps to one
     * layout.
     */
    public final static int ITEM_UNPAID = 10;
    public final static int ITEM_UNSHIP = 20;
    public final static int ITEM_SHIPPED = 30;
    public final static int ITEM_REFUND = 0x03;
    public final static int ITEM_APPOINTMENT = 0x04;

    /**
     * The three order states register the same layout, so every view they toggle must be reset on
     * each bind; a recycled unpaid row can later show a shipped order.
     */
    public OrdersAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_UNPAID, R.layout.list_item_orders_common_layout);
        addItemType(ITEM_UNSHIP, R.layout.list_item_orders_common_layout);
        addItemType(ITEM_SHIPPED, R.layout.list_item_orders_common_layout);
        addItemType(ITEM_REFUND, R.layout.list_item_orders_refund_layout);
        addItemType(ITEM_APPOINTMENT, R.layout.list_item_orders_appointment_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Each type maps to exactly one bean class cast inside its binder, so an entry reporting
        // the wrong type code fails with a ClassCastException.
        switch (item.getItemType()) {
            case ITEM_UNPAID:
                convertUnpaidItem(helper, item);
                convertCommonItem(helper, item);
                break;
            case ITEM_UNSHIP:
                convertUnshipItem(helper, item);
                convertCommonItem(helper, item);
                break;
            case ITEM_SHIPPED:
                convertShippedItem(helper, item);
                convertCommonItem(helper, item);
                break;
            case ITEM_REFUND:
                convertRefundItem(helper, item);
                break;
            case ITEM_APPOINTMENT:
                convertAppointmentItem(helper, item);
            default:
                break;
        }
    }

    private void convertAppointmentItem(BaseViewHolder helper, MultiItemEntity item) {
        // The status label depends on order_type: a value of 1 selects the first label, and every
        // other value selects the second.
        OrdersAppointmentListBean.DataBean ordersAppointInfo = (OrdersAppointmentListBean.DataBean) item;
        helper.setText(R.id.tv_buyer_name, ordersAppointInfo.getReceiver_name())
                .setText(R.id.tv_order_status,ordersAppointInfo.getOrder_type()==1?"预约到店":"预约上门")
                .setText(R.id.tv_order_goods_total_num, "共 " + ordersAppointInfo.getTotalGoodsCount() + " 件商品")
                .setText(R.id.tv_fee, "服务费：¥" + (TextUtils.isEmpty(ordersAppointInfo.getService_fee()) ? "0.00" : ordersAppointInfo.getService_fee()))
                .setText(R.id.tv_contact_name, "联系人：" + ordersAppointInfo.getReceiver_name())
                .setText(R.id.tv_contact_phone, "联系电话：" + ordersAppointInfo.getReceiver_mobile());

        LinearLayout ll_order_goods_info = helper.getView(R.id.ll_order_goods_info);
        // The recycled row may still hold goods views from a previous entry, so the container is
        // emptied before one goods row is added per goods item.
        ll_order_goods_info.removeAllViews();
        for (OrdersAppointmentListBean.DataBean.OrderGoodsBean itemChild : ordersAppointInfo.getGoods_info()) {
            RelativeLayout orderView = (RelativeLayout) mLayoutInflater.inflate(R.layout.layout_order_goods, null, false);
            ImageView img_order_goods = orderView.findViewById(R.id.img_order_goods);
            GlideLoadUtils.loadImg(mContext, img_order_goods, itemChild.getGoods_image());
            ((TextView) orderView.findViewById(R.id.tv_order_goods_name)).setText(itemChild.getGoods_name());
            ((TextView) orderView.findViewById(R.id.tv_order_goods_desc)).setText(itemChild.getStandard_desc());
            ((TextView) orderView.findViewById(R.id.tv_order_goods_price)).setText("¥" + itemChild.getUnit_price());
            ((TextView) orderView.findViewById(R.id.tv_order_goods_num)).setText("x" + itemChild.getNumber());
            ll_order_goods_info.addView(orderView);
        }
        // Registering the view id routes taps on the finish button to the adapter's child click
        // listener, where the host identifies the row.
        helper.addOnClickListener(R.id.tv_finish_appointment);
    }


    private void convertRefundItem(BaseViewHolder helper, MultiItemEntity item) {
        OrdersRefundListBean.DataBean itemChild = (OrdersRefundListBean.DataBean) item;
        // A missing user shows an empty buyer name instead of throwing.
        helper.setText(R.id.tv_buyer_name,itemChild.getUser() == null ? "" : itemChild.getUser().getName())
                .setText(R.id.tv_order_status,itemChild.getRefund_type() == 1 ? "等待换货" : "等待退款")
                .setText(R.id.tv_reason,itemChild.getRefund_cause_name())
                .setText(R.id.tv_reason_desc,itemChild.getRefund_reason())
                .setText(R.id.tv_contact_name,itemChild.getContact_name())
                .setText(R.id.tv_contact_phone,itemChild.getContact_mobile())
                .setGone(R.id.rl_refund_goods,itemChild.getRefund_type() == 2)
                .setGone(R.id.rl_change_goods,itemChild.getRefund_type() == 1);

        LinearLayout ll_order_goods_info = helper.getView(R.id.ll_order_goods_info);
        ll_order_goods_info.removeAllViews();
        OrdersRefundListBean.DataBean.OrderGoodsBean itemOrderGoodsInfo = itemChild.getOrder_goods();
        // Without order goods the method clears the reason images and returns here, so the three
        // action buttons get no click listeners for this row.
        if ( itemOrderGoodsInfo == null){
            ((LinearLayout) helper.getView(R.id.ll_refund_reason_images)).removeAllViews();
            return;
        }
        // A refund entry carries a single goods item, so exactly one goods row is inflated rather
        // than a loop.
        RelativeLayout orderView = (RelativeLayout) mLayoutInflater.inflate(R.layout.layout_order_goods, null, false);
        ImageView img_order_goods = orderView.findViewById(R.id.img_order_goods);
        GlideLoadUtils.loadImg(mContext,img_order_goods,itemOrderGoodsInfo.getDefault_image());
        ((TextView) orderView.findViewById(R.id.tv_order_goods_name)).setText(itemOrderGoodsInfo.getGoods_name());
        ((TextView) orderView.findViewById(R.id.tv_order_goods_desc)).setText(itemOrderGoodsInfo.getStandard_desc());
        ((TextView) orderView.findViewById(R.id.tv_order_goods_price)).setText("¥" + itemOrderGoodsInfo.getGoods_real_unit_price());
        ((TextView) orderView.findViewById(R.id.tv_order_goods_num)).setText("x" + itemOrderGoodsInfo.getTotal_num());
        ll_order_goods_info.addView(orderView);

        LinearLayout refundImages = helper.getView(R.id.ll_refund_reason_images);
        // Reason images are cleared every bind so pictures from a recycled row do not remain; a
        // null or empty image list leaves the area empty.
        refundImages.removeAllViews();
        List<String> img_content = itemChild.getImg_content();
        if (img_content != null && !img_content.isEmpty()) {
            for (String item1 : img_content) {
                // The lookup resolves to the container itself, because a view's findViewById
                // matches its own id; each image is inflated against it for layout params but
                // attached only by addView.
                LinearLayout linearLayout = refundImages.findViewById(R.id.ll_refund_reason_images);
                LinearLayout linearLayoutChild = (LinearLayout) mLayoutInflater.inflate(R.layout.item_images_refund_desc, linearLayout,false);
                ImageView img_order_snapshot = linearLayoutChild.findViewById(R.id.item_image);
                GlideLoadUtils.loadImg(mContext, img_order_snapshot, item1);
                linearLayout.addView(linearLayoutChild);
            }
        }

        // The reject, agree and exchange buttons are all registered, and the host tells them apart
        // by view id.
        helper.addOnClickListener(R.id.tv_reject_refund);
        helper.addOnClickListener(R.id.tv_agree_refund);
        helper.addOnClickListener(R.id.tv_exchange_refund);
    }


    /**
     * 已发货
     */
    private void convertShippedItem(BaseViewHolder helper, MultiItemEntity item) {
        // Hides change-price, the ship-entry row and the deliver button, shows the shipment number
        // row, then lets the host open express details.
        OrderCommonListBean.DataBean itemChild = (OrderCommonListBean.DataBean) item;
        helper.setGone(R.id.tv_order_goods_change_price, false)
                .setGone(R.id.ll_ship_number, true)
                .setGone(R.id.ll_ship_unship, false)
                .setGone(R.id.tv_delever_goods, false)
                .setText(R.id.tv_order_status, "等待收货")
                .setText(R.id.tv_order_goods_ship_number, "物流单号:   " + itemChild.getShipment_number());
        helper.addOnClickListener(R.id.rl_view_express_info);
    }

    /**
     * 待发货
     */
    private void convertUnshipItem(BaseViewHolder helper, MultiItemEntity item) {
        // Recycled rows keep the EditText, and with it any watcher attached for an earlier entry.
        OrderCommonListBean.DataBean itemChild = (OrderCommonListBean.DataBean) item;
        EditText shipNumberView = helper.getView(R.id.tv_ship_number);
        // The previous watcher is stored as a tag under the field's own id and must be removed
        // before setText below; otherwise setting the text would fire the old watcher and write
        // this number into another entry's bean.
        Object oldWatcher = shipNumberView.getTag(R.id.tv_ship_number);
        if (oldWatcher instanceof TextWatcher) {
            shipNumberView.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        helper.setGone(R.id.tv_order_goods_change_price, false)
                .setGone(R.id.ll_ship_number, false)
                .setGone(R.id.ll_ship_unship, true)
                .setGone(R.id.tv_delever_goods, true)
                .setText(R.id.tv_ship_company, TextUtils.isEmpty(itemChild.getExpressName()) ? "请选择" : itemChild.getExpressName())
                .setTextColor(R.id.tv_ship_company, TextUtils.isEmpty(itemChild.getExpressName()) ? mContext.getResources().getColor(R.color.color_BBBBBB) : mContext.getResources().getColor(R.color.color_1C1C1C))
                .setText(R.id.tv_ship_number, itemChild.getExpressNumber());
        TextView deleverGoods = helper.getView(R.id.tv_delever_goods);
        // The deliver button is enabled only when both company and number are non-empty; for
        // example a company with an empty number leaves it disabled with white text.
        if (!TextUtils.isEmpty(itemChild.getExpressName()) && !TextUtils.isEmpty(itemChild.getExpressNumber())) {
            deleverGoods.setEnabled(true);
            deleverGoods.setTextColor(mContext.getResources().getColor(R.color.color_1C1C1C));
        } else {
            deleverGoods.setEnabled(false);
            deleverGoods.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        }

        EditText tv_shipp_number = helper.getView(R.id.tv_ship_number);
        // The watcher captures this row's bean and button, so it is valid only while the row shows
        // this entry, which is why it is swapped on every bind.
        TextWatcher shipNumberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writing each edit back to the bean keeps the typed number after the row scrolls
                // away and is rebound.
                itemChild.setExpressNumber(s.toString());
                // Repeats the enable rule from the initial bind, using the freshly typed text
                // instead of the stored number.
                if (!TextUtils.isEmpty(itemChild.getExpressName()) && !TextUtils.isEmpty(s.toString())) {
                    deleverGoods.setEnabled(true);
                    deleverGoods.setTextColor(mContext.getResources().getColor(R.color.color_1C1C1C));
                } else {
                    deleverGoods.setEnabled(false);
                    deleverGoods.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                }
            }
        };
        tv_shipp_number.addTextChangedListener(shipNumberWatcher);
        // Stores the new watcher so the next bind of this view can find and remove it.
        tv_shipp_number.setTag(R.id.tv_ship_number, shipNumberWatcher);
        // Company selection and delivery are both handled by the host through child clicks.
        helper.addOnClickListener(R.id.rl_ship_company);
        helper.addOnClickListener(R.id.tv_delever_goods);
    }

    /**
     * 未付款
     */
    private void convertUnpaidItem(BaseViewHolder helper, MultiItemEntity item) {
        // Only the change-price button is shown for unpaid orders; the shipping views are hidden
        // because the shared layout may carry them over from another state.
        helper.setGone(R.id.tv_order_goods_change_price, true)
                .setGone(R.id.ll_ship_number, false)
                .setGone(R.id.ll_ship_unship, false)
                .setGone(R.id.tv_delever_goods, false)
                .setText(R.id.tv_order_status, "等待付款");

    }

    /**
     * 通用部分
     * 买家名字、商品数量、商品列表、实收价格
     */
    private void convertCommonItem(BaseViewHolder helper, MultiItemEntity item) {
        // Fills the parts every common-layout order shows; it runs after the state binder and sets
        // the status-independent text, so the two binders touch different views.
        OrderCommonListBean.DataBean itemChild = (OrderCommonListBean.DataBean) item;
        helper.setText(R.id.tv_buyer_name,itemChild.getBuyer_name())
                .setText(R.id.tv_order_goods_total_num,"共 " + itemChild.getTotal_goods() + " 件商品")
                .setText(R.id.tv_order_goods_total_price, "实收：¥" + itemChild.getStore_real_money());

        LinearLayout ll_order_goods_info = helper.getView(R.id.ll_order_goods_info);
        // Cleared before repopulating for the same recycling reason as the other goods lists; each
        // order goods entry becomes one inflated row with image, name, spec, unit price and
        // quantity.
        ll_order_goods_info.removeAllViews();
        for (OrderCommonListBean.DataBean.OrderGoodsBean itemChild1 : itemChild.getOrder_goods()) {
            RelativeLayout orderView = (RelativeLayout) mLayoutInflater.inflate(R.layout.layout_order_goods, null, false);
            ImageView img_order_goods = orderView.findViewById(R.id.img_order_goods);
            GlideLoadUtils.loadImg(mContext, img_order_goods, itemChild1.getDefault_image());
            ((TextView) orderView.findViewById(R.id.tv_order_goods_name)).setText(itemChild1.getGoods_name());
            ((TextView) orderView.findViewById(R.id.tv_order_goods_desc)).setText(itemChild1.getStandard_desc());
            ((TextView) orderView.findViewById(R.id.tv_order_goods_price)).setText("¥" + itemChild1.getGoods_real_unit_price());
            ((TextView) orderView.findViewById(R.id.tv_order_goods_num)).setText("x" + itemChild1.getTotal_num());
            ll_order_goods_info.addView(orderView);
        }
    }

}
