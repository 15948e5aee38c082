/*
 * Renders one list that mixes three kinds of goods rows (library, storefront and online) plus a
 * blank row type, by mapping each itemType to its own layout. convert dispatches on itemType to a
 * binder. The binder casts the entity to its bean class, fills image and text, and registers child
 * click targets for the host's item-child click listener. All binders share the manager flag,
 * which shows each row's checkbox. Outside manager mode the binders reset the item's isDelete, so
 * no row stays checked. setIsManager flips the flag and re-binds the list.
 */
package com.fenvitia.BeanLifeShop.view.goods.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.GoodsBean
import com.fenvitia.BeanLifeShop.data.bean.OfflineBean
import com.fenvitia.BeanLifeShop.data.bean.OnlineBean

class GoodsLibraryListAdapter(data: List<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    companion object {
        /**
         * Entities return one of these values as itemType. -100 marks rows that get the blank
         * layout and no data.
         */
        const val DATA_PAGE_NO_TYPE = -100
        const val DATA_PAGE_TYPE_LIBRARY = 1
        const val DATA_PAGE_TYPE_STORE_FRONT = 2
        const val DATA_PAGE_TYPE_ONLINE = 3
    }

    /**
     * Each type gets its own layout, so every view ID a binder looks up must exist in the layout
     * for that type.
     */
    init {
        addItemType(DATA_PAGE_TYPE_LIBRARY, R.layout.list_item_goods_library_layout)
        addItemType(DATA_PAGE_TYPE_STORE_FRONT, R.layout.list_item_goods_store_front_layout)
        addItemType(DATA_PAGE_TYPE_ONLINE, R.layout.list_item_goods_online_layout)
        addItemType(DATA_PAGE_NO_TYPE, R.layout.item_adapter_goods_no_type)
    }

    /**
     * Shared by all three binders; false by default and changed only by setIsManager.
     */
    private var mIsManager = false

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // A null item binds nothing, and a type with no branch (the else) leaves the row as
        // inflated.
        item?.run {
            when (itemType) {
                DATA_PAGE_TYPE_LIBRARY -> {
                    convertLibraryInfo(helper, item)
                }
                DATA_PAGE_TYPE_STORE_FRONT -> {
                    convertStoreFrontInfo(helper, item)
                }
                DATA_PAGE_TYPE_ONLINE -> {
                    convertOnlineInfo(helper, item)
                }
                DATA_PAGE_NO_TYPE -> {
                    convertNoType(helper, item)
                }
                else -> {

                }
            }
        }
    }

    /*线上商品*/
    private fun convertOnlineInfo(helper: BaseViewHolder, item: MultiItemEntity) {
        // The cast sits outside the try, so a wrong class is not caught here. An empty images list
        // skips only the image load. Other errors inside the try are caught, and the rest of that
        // row's binding is skipped.
        item as OnlineBean
        try {
            if (item.images.isNotEmpty()) {
                GlideLoadUtils.loadImg(mContext, helper.getView(R.id.iv_img), item.images[0])
            }
            helper.setText(R.id.tv_name, item.name)
            // The label comes from shelf_status: 1 shows 下架 and any other value shows 上架. tv_shelf
            // is also a click target, so the host handles the tap.
            helper.setText(R.id.tv_shelf, if (item.shelf_status == 1) "下架" else "上架")
            helper.setText(R.id.tv_price, "零售价：¥${item.price}")
            helper.setText(R.id.tv_goods_desc, "库存：${item.total_stock}　　销量：${item.sell_num}")
            helper.addOnClickListener(R.id.tv_edit, R.id.tv_shelf, R.id.iv_delete)
            helper.setGone(R.id.ck_item, mIsManager)
            // The shelf button is shown only when is_draft() is not "1", so a draft row hides it
            // even though its label was set above.
            helper.setGone(R.id.tv_shelf, item.is_draft() != "1".toString())
            // Outside manager mode, the bound item's isDelete is cleared, so leaving manager mode
            // unchecks rows as they are re-bound. In manager mode the stored choice is kept and
            // restored on the checkbox.
            if (!mIsManager) {
                item.isDelete = false
            }
            helper.getView<CheckBox>(R.id.ck_item).isChecked = item.isDelete
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*门店前台*/
    private fun convertStoreFrontInfo(helper: BaseViewHolder, item: MultiItemEntity) {
        // As in the online binder, this cast sits outside the try and throws to the caller if the
        // entity is not an OfflineBean.
        item as OfflineBean
        try {
            if (item.images.isNotEmpty()) {
                GlideLoadUtils.loadImg(mContext, helper.getView(R.id.iv_img), item.images[0])
            }
            helper.setText(R.id.tv_name, item.name)
            helper.setText(R.id.tv_shelf, if (item.shelf_status == 1) "下架" else "上架")
            helper.setText(R.id.tv_goods_desc, "库存：${item.total_stock}　　零售价：¥${item.price}")
            // This binder never changes tv_shelf visibility, so the button keeps the layout's
            // setting on every storefront row.
            helper.addOnClickListener(R.id.tv_edit, R.id.iv_delete, R.id.tv_shelf)
            helper.setGone(R.id.ck_item, mIsManager)
            if (!mIsManager) {
                item.isDelete = false
            }
            helper.getView<CheckBox>(R.id.ck_item).isChecked = item.isDelete
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /*商品库*/
    private fun convertLibraryInfo(helper: BaseViewHolder, item: MultiItemEntity) {
        item as GoodsBean
        try {
            // An empty images list skips only the image load, and the rest of this row is bound.
            if (item.images.isNotEmpty()) {
                GlideLoadUtils.loadImg(mContext, helper.getView(R.id.iv_img), item.images[0])
            }
            helper.setText(R.id.tv_name, item.name)
            // Each channel name gets a trailing space, e.g. ["A", "B"] gives "A B ". An empty list
            // leaves just the 销售渠道： prefix.
            val sb = StringBuilder()
            for (data in item.source_names) {
                sb.append("${data} ")
            }
            helper.setText(R.id.tv_goods_channel, "销售渠道：${sb}")
            helper.setText(R.id.tv_unit_name, "单位：${item.unit_name}")
            // Library rows offer only edit and delete targets; they have no shelf button.
            helper.addOnClickListener(R.id.tv_edit, R.id.iv_delete)
            helper.setGone(R.id.ck_item, mIsManager)
            if (!mIsManager) {
                item.isDelete = false
            }
            helper.getView<CheckBox>(R.id.ck_item).isChecked = item.isDelete
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Rows of DATA_PAGE_NO_TYPE show their layout as inflated, with no data bound.
     */
    private fun convertNoType(helper: BaseViewHolder, item: MultiItemEntity) {
    }

    /**
     * This flips the mode rather than setting it, so two calls return to the start.
     * notifyDataSetChanged re-binds rows, so checkboxes show or hide, and isDelete is reset on
     * rows bound after leaving manager mode.
     */
    fun setIsManager() {
        mIsManager = !mIsManager
        notifyDataSetChanged()
    }

    fun IsManager(): Boolean {
        return mIsManager
    }
}
