/*
 * Shows image names in a grid. While there are fewer than nine, position 0 is an add tile and the
 * images follow, shifted by one; at nine or more every cell is an image. Taps go to
 * OnButtonClickListener, and the activity reads 0 as "add" and any other value as the data index
 * plus one.
 */
package com.fenvitia.BeanLifeShop.view.my.store.edit

import android.content.Context
import android.view.View

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.view.BaseViewHolder
import com.fenvitia.BeanLifeShop.base.view.RecyclerBaseAdapter

class EditStoreMsgAdapter(context: Context) : RecyclerBaseAdapter<String>(context) {

    private var mListener: OnButtonClickListener? = null

    fun setOnButtonClickListener(mListener: OnButtonClickListener) {
        this.mListener = mListener
    }

    /**
     * Image cells clear the iv_img click listener, so a recycled holder that last showed the add
     * tile no longer opens the picker; exceptions while binding are only printed.
     */
    override fun bindItemViewHolder(holder: BaseViewHolder, position: Int) {
        try {
            // The nine-item threshold matches the picker's maximum; at nine images the add tile
            // disappears.
            if (mDatas == null || mDatas.size < 9) {
                if (position == 0) {
                    holder
                            .setImageRes(R.id.iv_img, R.drawable.shop_ic_img_default)
                            .setVisible(R.id.iv_delete, false)
                            .clickListener(R.id.iv_img, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    mListener!!.onButtonClick(position)
                                }
                            })
                } else {
                    holder
                            .setImageUrl(R.id.iv_img, mDatas[position - 1])
                            .setVisible(R.id.iv_delete, true)
                            .clickListener(R.id.iv_img, View.OnClickListener { })
                            .clickListener(R.id.iv_delete, object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    mListener!!.onButtonClick(position)
                                }
                            })
                }
            } else {
                holder
                        .setImageUrl(R.id.iv_img, mDatas[position])
                        .setVisible(R.id.iv_delete, true)
                        .clickListener(R.id.iv_img, View.OnClickListener { })
                        .clickListener(R.id.iv_delete, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Without the add slot, item position maps to data index directly;
                                // the listener expects an offset of one, as with the add slot shown.
                                mListener!!.onButtonClick(position + 1)
                            }
                        })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Null or empty data gives a single add tile; below nine the count is size + 1 (four images
     * give five cells); at nine or more it equals size.
     */
    override fun getItemCount(): Int {
        if (mDatas != null) {
            if(mDatas.isEmpty()){
                return 1
            }
            if (mDatas.size < 9) {
                return mDatas.size + 1
            }
            return mDatas.size
        }
        return 1
    }

    /**
     * Below nine, position 0 has no data and returns null, and position p returns mDatas[p - 1];
     * at nine or more, positions map directly to data.
     */
    override fun getItemData(position: Int): String? {
        if (mDatas.size < 9) {
            if (mDatas != null && position >= 1 && position < mDatas.size + 1) return mDatas[position - 1]
            return null
        }
        return mDatas[position]
    }

    override fun createContentView(viewType: Int): Int {
        return R.layout.item_adapter_edit_store_msg
    }

    /**
     * A position of 0 means "add"; any other value is one more than the index of the image to
     * remove.
     */
    interface OnButtonClickListener {
        fun onButtonClick(position: Int)
    }
}
