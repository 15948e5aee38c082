/*
 * Declares the presenter and view pair for publishing online goods. Its requests load online
 * detail and library detail by store and id, fetch an upload token, upload images, post a
 * PostOnlineGoodsBean, look up a barcode, add or update a library entry, and list suppliers, units
 * and groups. The View is bound to this contract's Presenter via BaseView<Presenter>. Four view
 * methods have no default body and must be implemented: showLoading, onGetGoodsOnlineInfo,
 * onImgUpload and onGetGoodsLibraryInfo. All other callbacks are empty by default.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.GoodsInfoByCodeBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupListBean
import com.fenvitia.BeanLifeShop.data.bean.UploadTokenBean
import com.fenvitia.BeanLifeShop.data.bean.goods.EditLibraryDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.OnlineGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.PostOnlineGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StockUnitBean
import com.fenvitia.BeanLifeShop.data.bean.goods.SupplierBean

import java.util.ArrayList

interface PublishGoodsOnlineContract {


    interface Presenter : BasePresenter {

        fun reqImgUpload(path: String)

        fun reqGetUploadToken()

        fun reqGetGoodsOnlineInfo(store_id: String, id: String)

        fun reqPublishOnlineGoods(bean: PostOnlineGoodsBean)

        fun reqGetGoodsInfoByCode(code: String)

        /**
         * Takes thirteen String arguments, which are not type-checked against each other; shop_spu
         * is fifth here.
         */
        fun reqAddLibrary(
            name: String,
            images: String,
            price: String,
            skus: String,
            shop_spu: String,
            min_price: String,
            is_format: String,
            unit_id: String,
            group_id: String,
            stock: String,
            standards: String,
            standard: String,
            supplier_id: String
        )

        /**
         * Takes fourteen String arguments. Here id follows min_price and shop_spu is last, so
         * reusing the argument list of an add call shifts the values.
         */
        fun reqUpdateLibrary(
            name: String,
            images: String,
            price: String,
            skus: String,
            min_price: String,
            id: String,
            is_format: String,
            unit_id: String,
            group_id: String,
            stock: String,
            standards: String,
            standard: String,
            supplier_id: String,
            shop_spu: String
        )

        fun reqGetGoodsSupplier()

        fun reqGetGoodsUnit()

        fun reqGetGoodsGroups()

        fun reqGetGoodsLibraryInfo(store_id: String, id: String)
    }


    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        /**
         * This method is abstract and its argument is nullable, so every implementation must
         * handle a null detail.
         */
        fun onGetGoodsOnlineInfo(bean: OnlineGoodsDetailBean?)

        fun onGetUploadToken(it: UploadTokenBean?) {}

        fun onImgUpload(bean: ImageBean)

        fun onImgUploadError() {}

        /**
         * Named onPublishGoods although the request is reqPublishOnlineGoods; it takes no
         * argument.
         */
        fun onPublishGoods() {}

        fun onGetGoodsInfoByCode(it: GoodsInfoByCodeBean?) {}

        fun onAddLibrary() {}

        fun onUpdateLibrary() {}

        fun onGetGoodsUnit(it: ArrayList<StockUnitBean>?) {}

        fun onGetGoodsSupplier(it: ArrayList<SupplierBean>?) {}
        fun onGetGoodsGroups(it: SelectGroupListBean?) {}
        fun onGetGoodsLibraryInfo(bean: EditLibraryDetailBean?)
    }


}
