/*
 * Holds an editable library goods detail and lets it pass between Android components as a
 * Parcelable. The Parcel constructor reads the values in exactly the order writeToParcel writes
 * them, and CREATOR rebuilds instances through that constructor. Any added, removed or reordered
 * property must therefore change in both places together, or later fields are read as the wrong
 * type.
 */
package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcel
import android.os.Parcelable

data class EditLibraryDetailBean(
    var brand_id: Int,
    var brand_name: String,
    var groups: ArrayList<EditLibraryGroup>,
    var id: String,
    var images: List<String>,
    @get:JvmName("is_formatValue") // PublishStoreFrontActivity calls is_format()
    var is_format: Int,
    var name: String,
    var price: String? = null,
    var shop_spu: String,  //商家编码
    var skus: ArrayList<Sku>,
    var spu: String,
    var standards: ArrayList<StandardLocalBean>,
    var store_id: Int,
    var supplier_id: String,
    var supplier_name: String,
    var unit_id: String,
    var unit_name: String,
    var standard: String? = null,
    var total_stock: String? = null,
    var published_online: Int,
    var published_offline: Int,
    var valid_standards: ArrayList<StandardLocalBean>


) : Parcelable {
    /**
     * Non-null String and list fields are read with !!, so a parcel that carries null in those
     * slots throws here.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString()!!,
        ArrayList<EditLibraryGroup>().apply {
            // Pairs with the untyped writeList at groups, so each EditLibraryGroup is restored
            // through this class loader.
            source.readList(this, EditLibraryGroup::class.java.classLoader)
        },
        source.readString()!!,
        source.createStringArrayList()!!,
        source.readInt(),
        source.readString()!!,
        source.readString(),
        source.readString()!!,
        source.createTypedArrayList(Sku.CREATOR)!!,
        source.readString()!!,
        source.createTypedArrayList(StandardLocalBean.CREATOR)!!,
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString(),
        source.readString(),
        source.readInt(),
        source.readInt(),
        source.createTypedArrayList(StandardLocalBean.CREATOR)!!

    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(brand_id)
        dest.writeString(brand_name)
        dest.writeList(groups)
        dest.writeString(id)
        dest.writeStringList(images)
        dest.writeInt(is_format)
        dest.writeString(name)
        // price, standard and total_stock may be null. writeString accepts null, and the
        // constructor reads these three without !!.
        dest.writeString(price)

        dest.writeString(shop_spu)
        // Typed lists write no class names, so the reader must use the matching CREATOR through
        // createTypedArrayList.
        dest.writeTypedList(skus)
        dest.writeString(spu)
        dest.writeTypedList(standards)

        dest.writeInt(store_id)
        dest.writeString(supplier_id)
        dest.writeString(supplier_name)
        dest.writeString(unit_id)
        dest.writeString(unit_name)
        dest.writeString(standard)
        dest.writeString(total_stock)
        dest.writeInt(published_online)
        dest.writeInt(published_offline)
        dest.writeTypedList(valid_standards)

    }

    override fun describeContents(): Int {
        // Zero flags that the parcel holds no file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditLibraryDetailBean> = object : Parcelable.Creator<EditLibraryDetailBean> {
            override fun createFromParcel(source: Parcel): EditLibraryDetailBean {
                return EditLibraryDetailBean(source)
            }

            override fun newArray(size: Int): Array<EditLibraryDetailBean?> {
                // Slots start as null and are filled by the caller.
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns the same field as the property, whose getter is renamed to avoid sharing this name.
     */
    fun is_format(): Int = is_format
}
