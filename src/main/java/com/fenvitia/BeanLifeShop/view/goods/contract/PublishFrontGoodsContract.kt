/*
 * Declares the presenter and view pair for a screen that publishes front goods and edits library
 * goods. The presenter side sends requests for suppliers, units, groups, image upload, barcode
 * lookup, library add and update, and detail loading, and the view side has a matching on-callback
 * for each. The View is typed as BaseView<Presenter>, so it is bound to this contract's own
 * Presenter. Only showLoading, onGetFrontGoodsInfo and onImgUpload lack bodies. Every other
 * callback has an empty default, so an implementing screen overrides just the results it uses.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.GoodsInfoByCodeBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupListBean
import com.fenvitia.BeanLifeShop.data.bean.goods.EditLibraryDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.FrontGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.PublishFrontGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StockUnitBean
import com.fenvitia.BeanLifeShop.data.bean.goods.SupplierBean

import java.util.ArrayList

interface PublishFrontGoodsContract {

    interface Presenter : BasePresenter {
        fun reqGetGoodsSupplier()

        fun reqGetGoodsUnit()

        /**
         * Unlike the other publish contracts, group loading here takes a page type and a page
         * value.
         */
        fun reqGetGoodsGroups(pageType: Int, page: String)

        fun reqImgUpload(path: String)

        fun reqPublishFrontGoods(bean: PublishFrontGoodsBean)

        fun reqGetGoodsInfoByCode(code: String)

        /**
         * Every argument is a String, so the compiler cannot catch two swapped values; pass them
         * in declared order or by name.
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
         * The order differs from reqAddLibrary: id follows min_price, and shop_spu comes last
         * instead of fifth.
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

        fun reqGetGoodsLibraryInfo(store_id: String, id: String)

        fun reqGetFrontGoodsInfo(store_id: String, id: String)
    }


    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onGetFrontGoodsInfo(bean: FrontGoodsDetailBean)

        fun onGetGoodsSupplier(it: ArrayList<SupplierBean>?) {}

        fun onGetGoodsUnit(it: ArrayList<StockUnitBean>?) {}

        /**
         * The group list arrives non-null here, while the supplier, unit, barcode and library
         * results are nullable.
         */
        fun onGetGoodsGroups(it: SelectGroupListBean) {}

        fun onImgUpload(bean: ImageBean)

        fun onImgUploadError() {}

        fun onPublishFrontGoods() {}

        fun onGetGoodsInfoByCode(it: GoodsInfoByCodeBean?) {}

        fun onAddLibrary() {}

        fun onUpdateLibrary() {}

        fun onGetGoodsLibraryInfo(it: EditLibraryDetailBean?) {}

    }
}
