/*
 * Binds each discovered cloud-printer device to a list row, showing only its address and name. The
 * quick-adapter base calls convert once per bound row.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.print;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvitia.BeanLifeShop.R;
import com.sunmi.cloudprinter.bean.PrinterDevice;

public class PrinterListAdapter extends BaseQuickAdapter<PrinterDevice, BaseViewHolder> {

    public PrinterListAdapter() {
        super(R.layout.item_adapter_printer_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PrinterDevice item) {
        // The row's serial field shows the device address, since this device type is read only
        // through getAddress here.
        helper.setText(R.id.tv_sn, item.getAddress());
        helper.setText(R.id.tv_name, item.getName());

    }
}
