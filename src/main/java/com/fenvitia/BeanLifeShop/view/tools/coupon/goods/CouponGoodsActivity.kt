/*
 * Lets the user review two lists of coupon goods, one for online goods and one for in-store goods,
 * on a two-tab pager, and returns both lists to the caller. The lists arrive as intent extras and
 * their sizes are shown in two count labels. Other code can swap a list through the public
 * setters, which also refresh the matching label. Confirming sends back whatever lists the fields
 * hold at that moment.
 */
package com.fenvitia.BeanLifeShop.view.tools.coupon.goods

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.bean.CouponGoodsBean
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_coupon_goods.*

class CouponGoodsActivity : BaseActivity() {

    private var mPagerAdapter: CouponGoodsPagerAdapter? = null
    // Replaced in initTopBar by the incoming extra, so this initial empty list is only a
    // placeholder until onCreate runs.
    private var mOnlineGoods = ArrayList<CouponGoodsBean.DataBean>()
    private var mOfflineGoods = ArrayList<CouponGoodsBean.DataBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setIsWhiteStatusBar(false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_goods)
        initTopBar()
        initView()
    }

    private fun initTopBar(){
        // Both extras are required: if either is missing, the non-null assertion throws during
        // onCreate.
        mOnlineGoods = intent?.getParcelableArrayListExtra("online_goods")!!
        mOfflineGoods = intent?.getParcelableArrayListExtra("offline_goods")!!
        tv_online_goods.text = "网店商品（${mOnlineGoods.size}）"
        tv_offline_goods.text = "门店商品（${mOfflineGoods.size}）"
        tv_title.text = "商品选择"
        iv_back.clickListener {
            onBackPressed()
        }
    }

    private fun initView(){
        mPagerAdapter = CouponGoodsPagerAdapter(supportFragmentManager)
        viewPager.adapter = mPagerAdapter
        viewPager.setCurrentItem(0,false)
        tabSegment.setIndicatorWidthAdjustContent(false)
        tabSegment.setHasIndicator(true)
        tabSegment.setIndicatorColor(ContextCompat.getColor(this,R.color.colorMainButton))
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this,25),QMUIDisplayHelper.dp2px(this,4))
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(this,R.color.colorTextSub))
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this,R.color.colorText))
        tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(this,15))
        tabSegment.setIsScale(false)
        tabSegment.setMode(1)
        // Builds exactly two tabs, so the adapter's titles must have at least two entries or
        // indexing fails.
        for (i in 0 until 2){
            val tab = TabSegment.Tab(mPagerAdapter!!.getTitles()[i])
            tabSegment.addTab(tab)
        }
        tabSegment.setupWithViewPager(viewPager,false)
        tabSegment.selectTab(0,true)
        tv_confirm.clickListener {
            // This new result intent shadows the activity's launch intent and reuses the same two
            // keys, so the caller reads the lists back under the names it sent.
            val intent = Intent()
            // The fields are read at click time, so lists replaced through the setters are the
            // ones returned.
            intent.putExtra("online_goods",mOnlineGoods)
            intent.putExtra("offline_goods",mOfflineGoods)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    // Stores the given list itself rather than a copy; for a list of 3 items the label shows a
    // count of 3.
    fun setSelectOnlineGoods(onlineGoods: ArrayList<CouponGoodsBean.DataBean>){
        mOnlineGoods = onlineGoods
        tv_online_goods.text = "网店商品（${mOnlineGoods.size}）"
    }

    fun setSelectOfflineGoods(offlineGoods: ArrayList<CouponGoodsBean.DataBean>){
        mOfflineGoods = offlineGoods
        tv_offline_goods.text = "门店商品（${mOfflineGoods.size}）"
    }
}
