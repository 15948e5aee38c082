/*
 * Binds each login account to a row showing its nickname, with a delete icon whose taps reach the
 * adapter's child-click listener.
 */
package com.fenvitia.BeanLifeShop.view.login

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.data.bean.login.LoginAccountListBean

class AccountListAdapter :
    BaseQuickAdapter<LoginAccountListBean, BaseViewHolder>(R.layout.item_account_list) {

    override fun convert(helper: BaseViewHolder, item: LoginAccountListBean) {
        helper.setText(R.id.tv_account_name, item.nickname)
        // The flag is false only for the last row, e.g. position 2 of 3 items.
        helper.setGone(R.id.view_line, helper.adapterPosition != itemCount - 1)
        helper.addOnClickListener(R.id.iv_delete)
    }
}
