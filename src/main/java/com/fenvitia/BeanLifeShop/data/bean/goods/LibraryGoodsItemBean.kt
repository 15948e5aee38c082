/*
 * Holds one goods entry from a library listing and lets it pass between Android components inside
 * a Parcel. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so adding, removing or reordering a field means changing both together. CREATOR is the
 * hook Android uses to rebuild instances from a Parcel.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class LibraryGoodsItemBean : Parcelable {

    val id: String
    val shop_spu: String//shop_spu
    val spu: String
    val name: String
    val unit_id: String//unit_id
    val brand_id: String//brand_id
    val has_published: Int
    val min_price: String//最小售价
    val max_price: String//最大售价
    val published_offline: Int
    val published_online: Int
    val is_format: Int//是否多规格
    val images: ArrayList<String>
    val skus: ArrayList<SkusItemBean>

   /**
    * This is the only mutable field. It is written to the parcel as 1 for true and 0 for false,
    * and restored by comparing the stored value with 1.
    */
   var localSelect:Boolean

    constructor(
        id: String,
        shop_spu: String,
        spu: String,
        name: String,
        unit_id: String,
        brand_id: String,
        has_published: Int,
        min_price: String,
        max_price: String,
        published_offline: Int,
        published_online: Int,
        is_format: Int,
        images: ArrayList<String>,
        skus: ArrayList<SkusItemBean>,
        localSelect: Boolean,
    ) {
        this.id = id
        this.shop_spu = shop_spu
        this.spu = spu
        this.name = name
        this.unit_id = unit_id
        this.brand_id = brand_id
        this.has_published = has_published
        this.min_price = min_price
        this.max_price = max_price
        this.published_offline = published_offline
        this.published_online = published_online
        this.is_format = is_format
        this.images = images
        this.skus = skus
        this.localSelect = localSelect
    }

    /**
     * Every readString result is asserted non-null with !!, so a parcel holding a null for any of
     * these strings throws NullPointerException while the object is rebuilt.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.createStringArrayList()!!,
        ArrayList<SkusItemBean>().apply { source.readList(this, SkusItemBean::class.java.classLoader) },
        1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(shop_spu)
        writeString(spu)
        writeString(name)
        writeString(unit_id)
        writeString(brand_id)
        writeInt(has_published)
        writeString(min_price)
        writeString(max_price)
        writeInt(published_offline)
        writeInt(published_online)
        writeInt(is_format)
        writeStringList(images)
        // writeList writes each sku through Parcel.writeValue, so every SkusItemBean must be a
        // type that method accepts. The reader passes SkusItemBean's class loader to readList so
        // those items can be restored.
        writeList(skus)
        writeInt((if (localSelect) 1 else 0))
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LibraryGoodsItemBean> = object : Parcelable.Creator<LibraryGoodsItemBean> {
            override fun createFromParcel(source: Parcel): LibraryGoodsItemBean = LibraryGoodsItemBean(source)
            override fun newArray(size: Int): Array<LibraryGoodsItemBean?> = arrayOfNulls(size)
        }
    }
}
