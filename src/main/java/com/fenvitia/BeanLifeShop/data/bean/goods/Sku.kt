/*
 * Describes one SKU of a goods item, with its image, price, codes, stock, standards and a local
 * edit flag, and makes it Parcelable. The Parcel constructor must read the values in exactly the
 * order writeToParcel writes them, so a field that is added or moved has to change in both.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

data class Sku(
    var default_image: String,
    var goods_id: Int,
    var id: Int,
    var price: String,
    var shop_sku: String,
    var shop_spu: String?,
    var standard_desc: String,

    var stock: String,/*多规格显示出来的库存*/

    var name: String?,
    var standards: ArrayList<SkuStandardBean>?,

    //处理多规格重新编辑时的判断
    var localEdit: Boolean
) : Parcelable {
    /**
     * Only shop_spu and name are read without !!, so among the strings they alone may come back
     * null.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readInt(),
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString(),
        source.readString()!!,
        source.readString()!!,
        source.readString(),

        source.createTypedArrayList(SkuStandardBean.CREATOR),

        1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(default_image)
        writeInt(goods_id)
        writeInt(id)
        writeString(price)
        writeString(shop_sku)
        writeString(shop_spu)
        writeString(standard_desc)
        writeString(stock)
        writeString(name)
        // A null standards list stays null, because createTypedArrayList in the constructor
        // returns null for it.
        writeTypedList(standards)
        writeInt((if (localEdit) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Sku> = object : Parcelable.Creator<Sku> {
            override fun createFromParcel(source: Parcel): Sku = Sku(source)
            override fun newArray(size: Int): Array<Sku?> = arrayOfNulls(size)
        }
    }
}
