/*
 * Declares the presenter and view pair for a screen that publishes goods and maintains library
 * goods. Its requests cover supplier, unit and group lookups, an upload token, image upload, goods
 * detail by store, type and id, publishing, barcode lookup, and library add and update. The View
 * is bound to this contract's Presenter through BaseView<Presenter>. Only showLoading,
 * onGetGoodsInfo and onImgUpload must be implemented, and the other callbacks default to empty
 * bodies.
 */
package com.fenvitia.BeanLifeShop.view.goods.contract

import com.fenvitia.BeanLifeShop.base.BasePresenter
import com.fenvitia.BeanLifeShop.base.BaseView
import com.fenvitia.BeanLifeShop.data.bean.AddLibraryGoodsResponse
import com.fenvitia.BeanLifeShop.data.bean.GoodsInfoByCodeBean
import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.SelectGroupListBean
import com.fenvitia.BeanLifeShop.data.bean.UploadTokenBean
import com.fenvitia.BeanLifeShop.data.bean.goods.EditLibraryDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.PublishGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.goods.StockUnitBean
import com.fenvitia.BeanLifeShop.data.bean.goods.SupplierBean

import java.util.ArrayList

interface PublishGoodsContract {

    interface Presenter : BasePresenter {
        fun reqGetGoodsSupplier()

        fun reqGetGoodsUnit()

        fun reqGetGoodsGroups()

        fun reqImgUpload(path: String)

        fun reqGetUploadToken()

        /**
         * The type argument sits between the store id and the goods id; all three are Strings, so
         * their order is not checked.
         */
        fun reqGetGoodsInfo(store_id: String, type: String, id: String)

        fun reqPublishGoods(bean: PublishGoodsBean)

        fun reqGetGoodsInfoByCode(code: String)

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
         * As in the other publish contracts, the order differs from reqAddLibrary: id follows
         * min_price, and shop_spu moves to the end.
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
    }


    interface View : BaseView<Presenter> {
        fun showLoading(isShow: Boolean)

        fun onGetGoodsInfo(bean: EditLibraryDetailBean)

        fun onGetGoodsSupplier(it: ArrayList<SupplierBean>?) {}

        fun onGetGoodsUnit(it: ArrayList<StockUnitBean>?) {}

        fun onGetGoodsGroups(it: SelectGroupListBean?) {}

        fun onGetUploadToken(it: UploadTokenBean?) {}

        fun onImgUpload(bean: ImageBean)

        fun onImgUploadError() {}

        /**
         * Unlike the other publish contracts, this callback carries an is_draft value as a String.
         */
        fun onPublishGoods(is_draft: String) {}

        fun onGetGoodsInfoByCode(it: GoodsInfoByCodeBean?) {}

        /**
         * Only this contract's add-library callback carries a response object; onAddLibrary takes
         * no argument in the front and online publish contracts.
         */
        fun onAddLibrary(response: AddLibraryGoodsResponse) {}

        fun onUpdateLibrary() {}
    }
}
