/*
 * Declares the presenter/view pair for the add-or-edit goods screen. The presenter fetches the
 * second add step for a chosen category, creates or updates a goods record, uploads images one at
 * a time and loads an existing goods record for editing. The view receives loading and error
 * callbacks, plus a result callback for each request.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.AddStepTwoBean
import com.fenvitia.BeanLifeShop.data.bean.EditGoodsInfoBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean

import java.util.ArrayList

interface AddGoodsContract {
    interface Presenter : BasePresenter {
        fun reqGetAddStep2(store_id: String, category_id: String, show_category_ids: String, show_category_names: String)
        /**
         * Takes the same String fields as reqGetUpdateGoods except goods_id, plus an Int not_async
         * that update lacks.
         */
        fun reqGetCreateGoods(store_id: String, category_id: String, name: String, delivery_template_id: String, attributes: String, images: String, price: String, skus: String, service_tag: String, content_desc: String, image_desc: String, shop_spu: String, standards: String, min_price: String, min_plat_member_price: String, is_draft: String, not_async: Int)
        fun reqGetUpdateGoods(store_id: String, goods_id: String, category_id: String, name: String, delivery_template_id: String, attributes: String, images: String, price: String, skus: String, service_tag: String, content_desc: String, image_desc: String, shop_spu: String, standards: String, min_price: String, min_plat_member_price: String, is_draft: String)
        fun reqImgUpload(path: String, index: Int)
        fun reqGetEditGoods(store_id: String, goods_id: String)
    }

    interface View : BaseView<AddGoodsContract.Presenter> {
        fun showLoading(isShow: Boolean)
        fun showError(s: String)
        fun reqGetAddStep2Success(it: AddStepTwoBean?)
        fun reqGetCreateGoodsSuccess(it: ArrayList<Any>?)
        fun reqGetUpdateGoodsSuccess(it: ArrayList<Any>?)
        /**
         * Receives an Int index beside the uploaded ImageBean, the same type of index that
         * reqImgUpload is given.
         */
        fun onImgUpload(bean: ImageBean, index: Int)
        fun reqGetEditGoodSuccess(it: EditGoodsInfoBean?)
        fun showErrorAction()

    }
}
