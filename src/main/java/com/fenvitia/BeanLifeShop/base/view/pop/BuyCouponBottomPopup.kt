/*
 * A bottom sheet where a buyer picks how many of a coupon product to buy, sees the total price,
 * and goes on to the pay screen. onCreate calls initView, which wires the close, buy, minus and
 * plus buttons, attaches a text watcher to the quantity field tv_limit, then seeds it with "1" and
 * fills in the product details. The watcher keeps num in step with tv_limit and clamps it to the
 * stock, or to 99 for large stock. It also recomputes totalMoney, which the buy button later
 * reads.
 */
package com.fenvitia.BeanLifeShop.base.view.pop

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.ConfigUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.data.bean.GoodInfoBean
import com.fenvitia.BeanLifeShop.view.home.businessLeague.activity.CouponPayCenterActivity
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.buy_coupon_bottom_popup.view.*
import java.math.BigDecimal

/**
 * The price, stock, id and image fields all come from goodInfoBean.list, and prices are strings
 * parsed with BigDecimal.
 */
class BuyCouponBottomPopup(context: Context, goodInfoBean: GoodInfoBean, store_name: String) :
    BottomPopupView(context) {
    var mContext: Context = context //上下文
    lateinit var totalMoney: BigDecimal//合计金额
    var goodInfoBean: GoodInfoBean//产品信息
    var store_name: String = ""//店铺名称

    /**
     * Mirrors the text of tv_limit and is set only in onTextChanged, so the plus and minus
     * handlers read the current quantity from here.
     */
    var num = ""

    init {
        this.store_name = store_name
        mContext = context
        this.goodInfoBean = goodInfoBean
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.buy_coupon_bottom_popup
    }

    /**
     * 初始化View
     */
    private fun initView() {
        iv_exit.setOnClickListener {
            //关闭
            dismiss()
        }
        //购买
        tv_buy.clickListener {

            // A stock of zero or less blocks the purchase, so the pay screen never opens in that
            // case.
            if (goodInfoBean.list.lave_stock.toInt() <= 0) {
                ToastUtils.showShort("库存为 0 不能购买")
                return@clickListener
            }

            // The quantity is passed as the raw text of tv_limit and the amount as the unrounded
            // totalMoney string.
            mContext.startActivity(
                Intent(mContext, CouponPayCenterActivity::class.java).putExtra(
                    CouponPayCenterActivity.KEY_Id, goodInfoBean.list.id.toString()
                ).putExtra(CouponPayCenterActivity.KEY_NUMBER, tv_limit.text.toString())
                    .putExtra(
                        CouponPayCenterActivity.KEY_MONEY,
                        totalMoney.toString()
                    ).putExtra(CouponPayCenterActivity.KEY_STORENAME, store_name).putExtra(
                        CouponPayCenterActivity.KEY_VIEW_STORE_ID,
                        goodInfoBean.list.store_id.toString()
                    )
            )
            dismiss()
        }

        //减少
        tv_subtract.setOnClickListener {
            // At a quantity of 1 the field is left unchanged, but the total is still recomputed.
            // Example: num "3" and price "2.50" set the text to "2" and the total to 5.00.
            if (num.isNotEmpty()) {
                if (num.toInt() > 1) {
                    // setText fires the watcher synchronously, so by the next line num already
                    // holds the new value and the cursor lands at its end.
                    tv_limit.setText((num.toInt() - 1).toString())
                    tv_limit.setSelection(num.length)
                }

                totalMoney = tv_limit.text.toString().let { BigDecimal(it) }
                    .multiply(goodInfoBean.list.price.let { BigDecimal(it) })
                tv_total_money.setText("合计：¥" + totalMoney.setScale(2, BigDecimal.ROUND_DOWN))
            }
        }
        //增加
        tv_add.setOnClickListener {
            if (num.isNotEmpty()) {
                // The upper bound is 99 when stock exceeds 99, otherwise the stock itself. With
                // stock 5 and num "5", the field is set to "5" again.
                if (goodInfoBean.list.lave_stock.toInt() > 99) {
                    if (num.toInt() < 99) {
                        tv_limit.setText((num.toInt() + 1).toString())
                        tv_limit.setSelection(num.length)
                    }
                } else {
                    if (num.toInt() < goodInfoBean.list.lave_stock.toInt()) {
                        tv_limit.setText((num.toInt() + 1).toString())
                        tv_limit.setSelection(num.length)
                    } else {
                        tv_limit.setText(goodInfoBean.list.lave_stock.toInt().toString())
                        tv_limit.setSelection(num.length)
                    }

                }

                // ROUND_DOWN truncates to two decimals, e.g. 3 × "1.335" = 4.005 shows as ¥4.00.
                totalMoney = tv_limit.text.toString().let { BigDecimal(it) }
                    .multiply(goodInfoBean.list.price.let { BigDecimal(it) })
                tv_total_money.setText("合计：¥" + totalMoney.setScale(2, BigDecimal.ROUND_DOWN))
            }
        }

        //买家购买多少个
        tv_limit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A setText call below re-enters this method before it returns, so the clamped
                // value is processed again and num ends up holding it.
                num = s.toString()


                tv_add.setTextColor(ContextCompat.getColor(mContext, R.color.colorText))
                tv_subtract.setTextColor(ContextCompat.getColor(mContext, R.color.colorText))
                // For stock above 100, typed values of 100 or more become 99. Otherwise values
                // above the stock become the stock, e.g. stock 20 and typed "35" become "20".
                if (goodInfoBean.list.lave_stock.toInt() > 100) {
                    if (num.isNotEmpty()) {
                        if (num.toInt() >= 100) {
                            tv_limit.setText("99")
                            tv_limit.setSelection(tv_limit.text.length)

                            tv_add.setTextColor(ContextCompat.getColor(mContext, R.color.color_BBBBBB))
                            tv_subtract.setTextColor(ContextCompat.getColor(mContext, R.color.colorText))

                        }
                    }


                } else {
                    if (goodInfoBean.list.lave_stock.toInt() > 0) {
                        if (num.isNotEmpty()) {
                            if (num.toInt() > goodInfoBean.list.lave_stock.toInt()) {
                                tv_limit.setText(goodInfoBean.list.lave_stock.toInt().toString())
                                tv_limit.setSelection(tv_limit.text.length)

                                tv_add.setTextColor(ContextCompat.getColor(mContext, R.color.color_BBBBBB))
                                tv_subtract.setTextColor(ContextCompat.getColor(mContext, R.color.colorText))

                            }
                        }


                    }

                }


                // An empty or zero entry resets the field to "1". The nested call then sets num to
                // "1", so the total below is computed for one item.
                if (num.isEmpty() || num.toInt() == 0) {
                    tv_limit.setText("1")
                    tv_limit.setSelection(tv_limit.text.length)

                    tv_subtract.setTextColor(ContextCompat.getColor(mContext, R.color.color_BBBBBB))
                    tv_add.setTextColor(ContextCompat.getColor(mContext, R.color.colorText))

                }

                if (num.isNotEmpty()) {
                    // This local shadows the field for the multiplication only.
                    val num = num.let { BigDecimal(it) }
                    val price = goodInfoBean.list.price.let { BigDecimal(it) }
                    totalMoney = price.multiply(num)
                    tv_total_money.setText("合计：¥" + totalMoney.setScale(2, BigDecimal.ROUND_DOWN));

                }

            }

            override fun afterTextChanged(s: Editable?) {


            }
        })

        // The watcher is attached first, so seeding "1" here sets num and initialises the lateinit
        // totalMoney before the buy button can read it.
        tv_limit.setText("1")
        tv_limit.setSelection(tv_limit.length())


        goodInfoBean.list.let {
            //现价
            tv_goods_price.setText(it.price)
            //原价
            tv_old_price.setText(it.goods_price)
            // Strikes through the original price shown next to the current price.
            tv_old_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG//中间横线
            //销量 库存
            tv_sell_count.setText("剩余 ${it.lave_stock} 件")
            //过期时间
            tv_expire_time.setText(it.use_msg)
            //产品名称
            tv_goods_name.setText(it.goods_name)
            //图片
            Glide.with(this).load(
                if (it.goods_images[0].startsWith(ConfigUtil.imgUrl)) {
                    // Only the first image is shown. ConfigUtil.imgUrl is prefixed unless the path
                    // already starts with it, and an empty image list would throw here.
                    it.goods_images[0]
                } else {
                    ConfigUtil.imgUrl + it.goods_images.get(0)
                }
            ).into(img_store);

            // This repeats the total that the watcher already set when "1" was seeded, using the
            // same rounding.
            if (tv_limit.text.toString().isNotEmpty()) {
                totalMoney = tv_limit.text.toString().let { BigDecimal(it) }
                    .multiply(it.price.let { BigDecimal(it) })
                tv_total_money.setText("合计：¥" + totalMoney.setScale(2, BigDecimal.ROUND_DOWN))
            }
        }

    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getMaxHeight(): Int {
        // Caps the sheet at 73% of the screen height, e.g. 1460 px on a 2000 px screen.
        return (ScreenUtils.getScreenHeight() * .73).toInt()
    }
}
