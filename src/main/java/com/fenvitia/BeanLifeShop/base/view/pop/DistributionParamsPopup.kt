/*
 * Bottom sheet that lists product attributes as rows, each showing a bean's type as the title and
 * its value beside it. setData stores the list and has to be called before the content is
 * initialised, because rows are built only in initPopupContent.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.goods.AttributeListBean
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils

class DistributionParamsPopup(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_distribution_params_popup
    }

    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .65f).toInt()
    }
    /**
     * Height is fixed at 65% of the window, the same as the maximum.
     */
    override fun getPopupHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * .65f).toInt()
    }

    private var mAttribute: ArrayList<AttributeListBean>? = null

    fun setData(attribute: ArrayList<AttributeListBean>?): DistributionParamsPopup {
        mAttribute = attribute
        return this
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tv_close).clickListener { dismiss() }
        findViewById<ImageView>(R.id.iv_close).clickListener { dismiss() }
        // Clearing the container first stops rows from stacking if the content is built again; a
        // null list leaves the container empty.
        findViewById<LinearLayout>(R.id.ll_container).removeAllViews()
        mAttribute?.forEach {
            val view =
                LayoutInflater.from(context).inflate(R.layout.layout_attribute_item, null)
            findViewById<LinearLayout>(R.id.ll_container).addView(view)
            view.findViewById<TextView>(R.id.tv_title).apply {
                text = it.type
            }
            view.findViewById<TextView>(R.id.tv_value).apply {
                text = it.value
            }
        }
    }

}
