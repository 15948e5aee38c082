/*
 * Holds one storefront goods record as a Parcelable, so it can be passed between Android
 * components. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order, and CREATOR rebuilds instances from the parcel through that constructor.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

data class FrontGoodsDetailBean(
    var brand_id: String,
    var brand_name: String,
    var extra_attributes: ArrayList<AttrsLocalBean>,
    var goods_id: String,
    var groups: List<EditLibraryGroup>,
    var id: String,
    var images: List<String>,
    @get:JvmName("is_formatValue") // PublishStoreFrontActivity calls is_format()
    var is_format: Int,
    var name: String,
    var price: String,
    var shelf_status: Int,
    var shop_spu: String,
    var skus: ArrayList<Sku>,
    var standards: List<StandardLocalBean>,
    var store_id: String,
    var supplier_id: String,
    var supplier_name: String,
    var unit_id: String,
    var unit_name: String,
    var use_member_discount: Int,
    var standard: String,
    var validStandards: List<StandardLocalBean>
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them. Adding or reordering a field on
     * one side only would shift every later value into the wrong property.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.createTypedArrayList(AttrsLocalBean.CREATOR),
        source.readString(),
        source.run { val list = arrayListOf<EditLibraryGroup>(); readList(list, EditLibraryGroup::class.java.classLoader);list },
        source.readString(),
        source.createStringArrayList(),
        source.readInt(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.createTypedArrayList(Sku.CREATOR),
        source.createTypedArrayList(StandardLocalBean.CREATOR),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readString(),
        source.createTypedArrayList(StandardLocalBean.CREATOR)
    )

    /**
     * Typed lists are written with writeTypedList, so their elements must be read back with the
     * matching CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(brand_id)
        writeString(brand_name)
        writeTypedList(extra_attributes)
        writeString(goods_id)
        writeList(groups)
        writeString(id)
        writeStringList(images)
        writeInt(is_format)
        writeString(name)
        writeString(price)
        writeInt(shelf_status)
        writeString(shop_spu)
        writeTypedList(skus)
        writeTypedList(standards)
        writeString(store_id)
        writeString(supplier_id)
        writeString(supplier_name)
        writeString(unit_id)
        writeString(unit_name)
        writeInt(use_member_discount)
        writeString(standard)
        writeTypedList(validStandards)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FrontGoodsDetailBean> = object : Parcelable.Creator<FrontGoodsDetailBean> {
            override fun createFromParcel(source: Parcel): FrontGoodsDetailBean {
                return FrontGoodsDetailBean(source)
            }

            // Fills the array with nulls, so the caller must populate each slot.
            override fun newArray(size: Int): Array<FrontGoodsDetailBean?> {
                return arrayOfNulls(size)
            }
        }

    }

    fun is_format(): Int = is_format
}
