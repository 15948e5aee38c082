/*
 * Binds each saved printer to a row that shows its serial, name, image and online state. It also
 * wires a "more" button on the row. That button opens a popup menu below it, and the popup is
 * given the printer's serial.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.print;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils;
import com.fenvitia.BeanLifeShop.base.view.pop.PrinterAttachPopup;
import com.fenvitia.BeanLifeShop.data.bean.memberBean.PrintersListBean;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.EmptyAnimator;
import com.lxj.xpopup.enums.PopupPosition;

public class PrintListAdapter extends BaseQuickAdapter<PrintersListBean, BaseViewHolder> {

    public PrintListAdapter() {
        super(R.layout.item_adapter_print_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PrintersListBean item) {
        // The serial shown is the item's msn value, the same value later handed to the popup.
        helper.setText(R.id.tv_sn, item.getMsn());
        helper.setText(R.id.tv_name, item.getName());
        // Loads the image into the row's image view through the project's Glide helper.
        GlideLoadUtils.loadImg(mContext, (ImageView) helper.getView(R.id.img_print),item.getImage());
        // Only the exact string "1" counts as online, and any other value shows offline. is_online
        // must not be null, or equals throws.
        if (item.is_online().equals("1")) {
            helper.setText(2131232430, "在线");
            helper.setTextColor(2131232430, ContextCompat.getColor(mContext, R.color.Color_07C614));
             // The tip view's enabled state follows the online state, so its state-based styling
             // can differ between online and offline.
             helper.getView(R.id.tv_status_tip).setEnabled(true);
        } else {
            helper.setText(2131232430, "离线");
            helper.setTextColor(2131232430, ContextCompat.getColor(mContext, R.color.colorRed));
            helper.getView(R.id.tv_status_tip).setEnabled(false);

        }

        // Binding sets a fresh listener each time and replaces the one from the row's earlier
        // item. The popup then always receives the serial of the item bound now.
        helper.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the more button with no shadow and no animation, and it
                // opens below the anchor.
                new XPopup.Builder(mContext)
                        .atView( helper.getView(R.id.iv_more))
                        .hasShadowBg(false)
                        .popupPosition(PopupPosition.Bottom)//手动指定弹窗的位置
                        .customAnimator(new EmptyAnimator())
                        .asCustom(new PrinterAttachPopup(mContext,item.getMsn()))
                        .show();

            }
        });


    }
}
