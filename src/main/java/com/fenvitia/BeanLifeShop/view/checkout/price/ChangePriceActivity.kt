/*
 * Lets the user set a one-off selling price and quantity for one goods item. The item arrives as a
 * serialized extra. The presenter is asked for the store's cart list, and onGetCartList then fills
 * the hidden screen, takes the quantity already in the cart and installs the input limits. Two
 * text watchers keep the price field and the discount-ratio field in step against the original
 * price. Save sends the price and count through the presenter, whose success callback closes the
 * screen.
 */
package com.fenvitia.BeanLifeShop.view.checkout.price

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.BigDecimalUtil
import com.fenvitia.BeanLifeShop.base.util.GlideLoadUtils
import com.fenvitia.BeanLifeShop.base.util.StrUtils
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.edit.MoneyInputFilter
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.yuyh.library.imgsel.utils.LogUtils
import kotlinx.android.synthetic.main.activity_change_price.*

import java.io.Serializable

/**
 * 商品改价界面
 */
class ChangePriceActivity : BaseActivity(), ChangePriceContract.View,
    View.OnClickListener {
    companion object {
        private const val DATA_GOODS = "goods_item"
        fun startChangePriceActivity(
            context: Context,
            goodsItem: MemberGoodsItemBean
        ) {
            val intent = Intent(
                context,
                ChangePriceActivity::class.java
            )
            intent.putExtra(
                DATA_GOODS,
                goodsItem as Serializable
            )
            context.startActivity(intent)
        }
    }

    /**
     * Only assigned through setPresenter, so the presenter built in onCreate has to hand itself
     * back there, or every mPresenter?. call below is silently skipped.
     */
    private var mPresenter: ChangePriceContract.Presenter? = null

    private var mGoodsItem: MemberGoodsItemBean? = null//商品详细

    /**
     * Quantity shown in tv_count; starts at 1 and is replaced by the cart's quantity for this item
     * in onGetCartList.
     */
    private var mGoodsNum: Long = 1
    private var mGoodsStock: Long = 1
    /**
     * Original minimum price that both watchers scale against; it stays 0.0 until onGetCartList
     * runs.
     */
    private var mGoodsOldPrice: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //关联界面和监听器
        setContentView(R.layout.activity_change_price)
        ChangePricePresenter(
            MemberDataSourceImp.getInstance(),
            this
        )

        initTopView()
        initView()

        // The content view stays hidden until this response reaches onGetCartList.
        mPresenter?.reqCartList(
            DataHelpUtil.getInstance().storeId
        )
    }

    override fun setPresenter(presenter: ChangePriceContract.Presenter?) {
        this.mPresenter = presenter
    }

    private fun initTopView() {
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = "商品本次售价"
        val ivLeft: ImageView = findViewById(R.id.iv_back)
        ivLeft.clickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        // A missing extra sends the user straight back.
        mGoodsItem = intent.getSerializableExtra(DATA_GOODS) as MemberGoodsItemBean?
        if (mGoodsItem == null) {
            onBackPressed()
        }
        // Each watcher writes the other's field, so each detaches the other before a change and
        // reattaches it afterwards.
        et_change_price.addTextChangedListener(watcherPrice)
        et_change_scale.addTextChangedListener(watcherScale)
        tv_add.setOnClickListener(this)
        tv_sub.setOnClickListener(this)
        tv_save.clickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_add -> {
                mGoodsNum++
                tv_count.text = mGoodsNum.toString()
                // Example: with stock 3 and count 2, one press makes 3, which disables add and
                // enables subtract.
                if (mGoodsNum >= mGoodsStock) {
                    tv_add.isEnabled = false
                }
                if (mGoodsNum > 1) {
                    tv_sub.isEnabled = true
                }
            }
            R.id.tv_sub -> {
                mGoodsNum--
                tv_count.text = mGoodsNum.toString()
                if (mGoodsNum == 1L) {
                    tv_sub.isEnabled = false
                }
                if (mGoodsNum < mGoodsStock) {
                    tv_add.isEnabled = true
                }
            }
            R.id.tv_save -> {
                // Both fields must be non-blank, but only the price text and the count label are
                // sent; the ratio is not.
                if (et_change_price.text.isNullOrBlank() || et_change_scale.text.isNullOrBlank()) {
                    ToastUtils.showShort("请输入商品本次售价")
                    return
                }
                mPresenter?.reqChangePrice(
                    DataHelpUtil.getInstance().storeId,
                    mGoodsItem!!.id,
                    et_change_price.text.toString(),
                    tv_count.text.toString()
                )
            }
        }
    }

    private val watcherPrice: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
            // Detaching the ratio watcher keeps the setText below from firing it, which would
            // write the price back and bounce between the two fields.
            et_change_scale.removeTextChangedListener(watcherScale)
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Ratio is new price divided by old price, rounded to 2 decimals; for example, 15
            // against an old price of 20 gives 0.75. A blank field counts as 0.
            val discount = BigDecimalUtil.div(
                (if (s.isNullOrBlank()) {
                    0.0
                } else {
                    s.toString().toDouble()
                }),
                mGoodsOldPrice,
                2
            )
            et_change_scale.setText(
                StrUtils.fullPayPriceOne(
                    discount.toFloat()
                ).toString()
            )
            // Reattached only after the ratio text is written, so later user edits to the ratio
            // drive the price again.
            et_change_scale.addTextChangedListener(watcherScale)
        }
    }

    private val watcherScale: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
            // Mirror of watcherPrice: writing the price must not re-enter this watcher.
            et_change_price.removeTextChangedListener(watcherPrice)
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable?) {
            val discount = if (s.isNullOrBlank()) {
                0.0
            } else {
                s.toString().toDouble()
            }
            // New price is ratio times old price, rounded to 2 decimals; for example, 0.5 against
            // 20 gives 10, shown through fullPayPriceTwoZero.
            val newPrice
                    = BigDecimalUtil.mul(
                discount,
                mGoodsOldPrice,
                2
            )
            LogUtils.d(
                "newPrice",
                "newPrice=${newPrice}  discount=$discount  aa=${StrUtils.fullPayPriceTwoZero(
                    newPrice
                )}"
            )
            et_change_price.setText(
                StrUtils.fullPayPriceTwoZero(
                    newPrice
                ).toString()
            )
            et_change_price.addTextChangedListener(watcherPrice)
        }
    }

    @Throws(IllegalAccessException::class)
    override fun onGetCartList(cartList: CartListBean) {
        //判断商品数量
        cartList.goods_list
            .forEach {
                // If the item is in the cart, its cart quantity is used, and with duplicates the
                // last entry wins; if it is absent, the count stays 1.
                if (it.goods_id == mGoodsItem!!.id) {
                    mGoodsNum = it.num
                }
            }

        mGoodsItem?.let {
            rootView.visibility = View.VISIBLE
            //商品图片
            if (!it.images.isNullOrEmpty()) {
                GlideLoadUtils.loadImg(
                    this,
                    img_goods,
                    if (it.images.isNullOrEmpty()) "" else it.images!![0]
                )
            }

            //商品数据
            mGoodsStock = (if (it.stock.isNullOrBlank()) 0L else it.stock!!.toLong())

            // Set before the fields are filled, because the setText calls below fire the watchers,
            // which divide and multiply by this value.
            mGoodsOldPrice = it.min_price.toDouble()
            tv_name_goods.text = it.name
            tv_code_goods.text = it.shop_spu
            tv_price_goods.text = "¥${it.min_price}"
            // Setting the price fires watcherPrice and fills the ratio. Setting the ratio to 1.0
            // then fires watcherScale, which rewrites the price as min_price times 1.0 in its
            // formatted form.
            et_change_price.setText(it.min_price)
            et_change_scale.setText("1.0")
            //使输入框获得焦点
            et_change_price.isFocusable = true
            et_change_price.isFocusableInTouchMode = true
            et_change_price.requestFocus()
            et_change_price.setSelection(it.min_price.length) //将光标移至文字末尾

            tv_count.text = "$mGoodsNum"
            //数量选择
            tv_sub.isEnabled = mGoodsNum > 1
            // A blank stock counts as 0, which leaves add disabled.
            tv_add.isEnabled = mGoodsNum < (
                    if (it.stock.isNullOrBlank()) 0
                    else it.stock!!.toLong()
                    )

            //数量金额限制: 8
            val filterPrice = MoneyInputFilter()
            filterPrice.setDecimalLength(2)
            // The price is capped at 99999999 with 2 decimal places.
            filterPrice.setMaxValue(99999999.toDouble())
            val PRICE_FILTER = arrayOf<InputFilter>(filterPrice)
            val filterScale = MoneyInputFilter()
            filterScale.setDecimalLength(2)
            // The ratio cap is the price cap divided by the old price, so ratio times old price
            // stays under it; for example, an old price of 100 allows ratios up to 999999.99.
            filterScale.setMaxValue(
                BigDecimalUtil
                    .div(
                        99999999.toDouble(),
                        mGoodsOldPrice,
                        2
                    )
            )
            val SCALE_FILTER = arrayOf<InputFilter>(filterScale)
            et_change_price.filters = PRICE_FILTER
            et_change_scale.filters = SCALE_FILTER
        }
    }

    /**
     * The presenter calls this after reqChangePrice succeeds.
     */
    override fun onChangePrice() {
        ToastUtils.showShort("改价成功")
        onBackPressed()
    }

    override fun showLoading(isShow: Boolean) {

    }

}
