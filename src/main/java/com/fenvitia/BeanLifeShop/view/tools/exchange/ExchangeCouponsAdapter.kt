/*
 * Binds one promotion row per item: product image, name, lowest price and promotion price, plus a
 * status button. The button's background, text colour and label depend on whether status is 1, 2
 * or 3. The button is registered as a child click target, so the activity's item-child listener
 * receives its taps.
 */
package com.fenvitia.BeanLifeShop.view.tools.exchange

import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.data.bean.ExchangeCouponPromotionListBean

class ExchangeCouponsAdapter(layoutResId: Int): BaseQuickAdapter<ExchangeCouponPromotionListBean.DataBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ExchangeCouponPromotionListBean.DataBean) {
        GlideLoadUtils.loadImg(mContext,helper.getView(R.id.iv_product_img),item.goods?.images)
       helper.setText(R.id.tv_product_name,item.goods?.name)
        helper.setText(R.id.tv_product_price,"¥"+item.goods?.min_price)
       helper.setText(R.id.tv_promote_price,"推广价：¥" + item.price)

        val tv_status_handel = helper.getView<TextView>(R.id.tv_status_handel)
      // Status 3 gets the hint colour and an ended label. Statuses 1 and 2 get the pause and
      // resume labels, which the activity's tap handler maps to the requests "2" and "1".
      if (item.status == 3 ) {
          tv_status_handel.background = ContextCompat.getDrawable(mContext,R.drawable.shape_stroke_a2_1dp)
          tv_status_handel.setTextColor(ContextCompat.getColor(mContext,R.color.colorTextHint))
          helper.setText(R.id.tv_status_handel,"已结束")
      } else if (item.status == 2) {
          tv_status_handel.background = ContextCompat.getDrawable(mContext,R.drawable.common_stroke_blue_bg)
          tv_status_handel.setTextColor(ContextCompat.getColor(mContext,R.color.colorWhite))
          helper.setText(R.id.tv_status_handel,"恢复推广")
      } else if (item.status == 1) {
          tv_status_handel.background = ContextCompat.getDrawable(mContext,R.drawable.shape_stroke_a2_1dp)
          tv_status_handel.setTextColor(ContextCompat.getColor(mContext,R.color.colorText))
          helper.setText(R.id.tv_status_handel,"暂停推广")
      }

        // Without this registration, setOnItemChildClickListener in the activity would never fire
        // for the button.
        helper.addOnClickListener(R.id.tv_status_handel)
    }
}
