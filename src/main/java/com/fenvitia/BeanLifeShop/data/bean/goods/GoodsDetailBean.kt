/*
 * Holds one goods item's details (prices, SKUs, standards, supplier, shelf and publishing flags,
 * unit, category and descriptions) so they can be passed between Android components through a
 * Parcel. writeToParcel writes the fields in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence, so the two lists must change together.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is a var, so a received copy can be edited in place.
 */
data class GoodsDetailBean(
    var group_id: String,
    var group_name: String,
    var id: String,
    var images: MutableList<String>,
    var is_format: Int,
    var min_price: String,
    var name: String,
    var price: String,
    var shop_spu: String,
    var skus: ArrayList<Sku>,
    var spu: String,
    var standard: String,
    var standards: ArrayList<StandardLocalBean>,
    var valid_standards: ArrayList<StandardLocalBean>,
    var supplier_id: String,//供应商id
    var supplier_name: String,//供应商名称
    var use_member_discount: Int,//1 启用 2 关闭
    var shelf_status: Int,//上架状态 1:上架 2:下架
    var published_online: Int,//1 启用 2 禁用
    var published_offline: Int,//1 启用 2 禁用
    var total_stock: String,//总库存
    var unit_name: String,//单位
    var unit_type: Int,//单位类型 1自定义 2库存单位
    var unit_id: String,//单位ID unit_type为2时传值
    var channel_type: String,
    var is_draft: String,//是否草稿 0:不是草稿 1:是草稿
    var category_name: String,//类别名称
    var category_id: String,//类别id
    var content_desc: String,
    var image_desc: ArrayList<String>,
    var start_sell_time: String//开售时间
) : Parcelable {
    /**
     * Reads are positional: each call takes the next value the writer produced, so a reordered,
     * added or missing read shifts every later field onto the wrong data. Int flags use readInt to
     * match writeInt, while is_draft, though it holds 0 or 1, is a String on both sides.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.createStringArrayList(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.createTypedArrayList(Sku.CREATOR),
        source.readString(),
        source.readString(),
        source.createTypedArrayList(StandardLocalBean.CREATOR),
        source.createTypedArrayList(StandardLocalBean.CREATOR),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.createStringArrayList(),
        source.readString()
    ) {
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * This order is the contract with the Parcel constructor; for example, images is the fourth
     * value written and the fourth read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(group_id)
        writeString(group_name)
        writeString(id)
        writeStringList(images)
        writeInt(is_format)
        writeString(min_price)
        writeString(name)
        writeString(price)
        writeString(shop_spu)
        // writeTypedList hands each element to Sku's writeToParcel, and the reader rebuilds the
        // elements with Sku.CREATOR.
        writeTypedList(skus)
        writeString(spu)
        writeString(standard)
        writeTypedList(standards)
        writeTypedList(valid_standards)
        writeString(supplier_id)
        writeString(supplier_name)
        writeInt(use_member_discount)
        writeInt(shelf_status)
        writeInt(published_online)
        writeInt(published_offline)
        writeString(total_stock)
        writeString(unit_name)
        writeInt(unit_type)
        writeString(unit_id)
        writeString(channel_type)
        writeString(is_draft)
        writeString(category_name)
        writeString(category_id)
        writeString(content_desc)
        writeStringList(image_desc)
        writeString(start_sell_time)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for it when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsDetailBean> = object : Parcelable.Creator<GoodsDetailBean> {
            override fun createFromParcel(source: Parcel): GoodsDetailBean = GoodsDetailBean(source)
            // Returns an array of the given size filled with nulls; for example, size 2 gives
            // [null, null].
            override fun newArray(size: Int): Array<GoodsDetailBean?> = arrayOfNulls(size)
        }
    }
}
