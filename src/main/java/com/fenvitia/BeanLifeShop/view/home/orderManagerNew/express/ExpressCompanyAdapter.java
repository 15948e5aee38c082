/*
 * Binds each express-company item to one list row by writing its name into the name text view and
 * hiding one more view in that row. The quick-adapter base class calls convert once for every row
 * it binds.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew.express;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.data.bean.ExpressCompanyBean;

public class ExpressCompanyAdapter extends BaseQuickAdapter<ExpressCompanyBean, BaseViewHolder> {

    public ExpressCompanyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpressCompanyBean item) {
        // The view with the raw numeric id is hidden on every bind, whatever the item holds, so no
        // row ever shows it.
        helper.setText(R.id.tv_express_company_name, item.getName())
                .setVisible(2131231144, false);

    }
}
