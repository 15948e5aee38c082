/*
 * View and Presenter pair with two lookups: reqGetAttributeList pairs with onGetAttr, which takes
 * a non-null list, and reqGetAttributeOptionList takes an attribute_id and pairs with
 * onGetAttrOption.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrBean
import com.fenvitia.BeanLifeShop.data.bean.goods.AttrValueBean

interface AttributeListContract {

    interface View : BaseView<Presenter> {

        fun showLoading(isShow: Boolean)

        fun onGetAttr(beans: ArrayList<AttrBean>)
        /**
         * Unlike onGetAttr, this list may be null, so implementers must handle that case.
         */
        fun onGetAttrOption(it: ArrayList<AttrValueBean>?)

    }

    interface Presenter : BasePresenter {

        fun reqGetAttributeList()
        fun reqGetAttributeOptionList(attribute_id: String)

    }
}
