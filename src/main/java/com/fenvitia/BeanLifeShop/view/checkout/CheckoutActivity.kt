/*
 * Runs the checkout screen: two tabbed pages, a cart bar, and a slide-up cart panel whose rows
 * come from the presenter. User actions call presenter request methods, and the matching onGet
 * callbacks rebuild the panel, update the badge and amount, and refresh the consume page through
 * reqConsumeInfo. Three flags (mIsEditCart, mIsAddFormat, requestSettle) block repeat taps until a
 * success or error callback clears them. Settlement re-fetches the cart list with the settle flag
 * set; onGetCartList then checks stock, sums the payment and starts the settlement screen.
 */
package com.fenvitia.BeanLifeShop.view.checkout

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.base.util.BigDecimalUtil
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.TipsDialogUtil
import com.fenvitia.BeanLifeShop.base.view.container.AddWidget
import com.fenvitia.BeanLifeShop.base.view.container.ShopCarView
import com.fenvitia.BeanLifeShop.base.view.container.ViewUtils
import com.fenvitia.BeanLifeShop.base.view.qmui.TabSegment
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartInfoBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartItemBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.CartListBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.EditCartBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.MemberGoodsItemBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSourceImp
import com.fenvitia.BeanLifeShop.view.checkout.goods.CarPopAdapter
import com.fenvitia.BeanLifeShop.view.checkout.goods.GoodsConsumeFragment
import com.fenvitia.BeanLifeShop.view.checkout.settle.GoodsSettlementActivity
import com.fenvitia.BeanLifeShop.view.checkout.settle.PendingOrderListActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_checkout_layout.*

import java.math.BigDecimal

/**
 * 收银结账
 */
class CheckoutActivity: BaseActivity(), AddWidget.OnAddClick, CheckoutContract.View{
    /**
     * Set when a cart-row plus or minus starts; cleared by onGetEditCart, onGetEditCartError and
     * onGetDelCart. While it is true, further row taps are ignored.
     */
    private var mIsEditCart = false
    /**
     * Cart row whose quantity was changed for the edit in flight, and the direction of that change.
     */
    private var mEditCartBean: CartItemBean? = null
    private var mEditCartDelta: Int = 0
    /**
     * Set by the settle button and cleared in onGetCartList (settle path) or onGetCartListError,
     * so only one settle request is in flight at a time.
     */
    private var requestSettle = false
    /**
     * Item count from the last cart info; it is passed on to the settlement screen.
     */
    private var total: Long = 0
    /**
     * Guards the goods-list add widget; cleared in onEditFormatGoods and onEditFormatGoodsError.
     */
    private var mIsAddFormat: Boolean = false
    private var mPagerAdapter:CheckoutPagerAdapter?= null
    /**
     * Stays 1 when the intent has no extras. If extras exist but lack the key, it becomes 0.
     */
    private var checkPosition: Int = 1
    /**
     * Cart total kept at two decimals; replaced by onGetCartInfo and setAmountTotal.
     */
    private var amount:BigDecimal = BigDecimal(0.00).setScale(2)
    lateinit var carAdapter: CarPopAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var mPresenter: CheckoutContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_checkout_layout)

        // The new presenter isn't kept here; mPresenter is only assigned in setPresenter, and
        // every mPresenter call is skipped while it is null.
        CheckoutPresenter(MemberDataSourceImp.getInstance(), this)
        initTopBar()
        initView()
    }

    /**
     * Needs initView to have built the pager adapter: the non-null cast throws if the adapter is
     * null or page 1 isn't a GoodsConsumeFragment. Both list flags are false, so the list only
     * refills the panel, never opens it or settles.
     */
    fun reqConsumeInfo(){
        val consumeFragment:GoodsConsumeFragment = mPagerAdapter?.getItem(1) as GoodsConsumeFragment
        consumeFragment.refreshData()
        mPresenter?.reqCartInfo(DataHelpUtil.getInstance().getStoreId())
        mPresenter?.reqCartList(DataHelpUtil.getInstance().getStoreId(), false,false)
    }

    private fun initTopBar(){
        tv_title.text = "收银结账"
        iv_back.clickListener {
            onBackPressed()
        }
        bt_right.visibility = View.VISIBLE
        bt_right.text = "挂单"

        // The right-hand button opens the pending-order list.
        bt_right.clickListener {
            startActivity(PendingOrderListActivity::class.java)
        }
    }

    private fun initView(){

        // Read before the adapter is set so the pager and tab strip start on the same page.
        intent.extras?.let {
            checkPosition = it.getInt("checkPosition", 0)
        }

        mPagerAdapter = CheckoutPagerAdapter(supportFragmentManager)
        viewPager.adapter = mPagerAdapter
        viewPager.setCurrentItem(checkPosition, false)

        //切换时候是否利用content的宽度让Indicator的视觉效果更好
        tabSegment.setIndicatorWidthAdjustContent(false)
        //是否显示indicator。先于其他indicator方法执行
        tabSegment.setHasIndicator(true)
        //indicator的颜色
        tabSegment.setIndicatorColor(ContextCompat.getColor(this, R.color.colorMainButton))
        //indicator的宽高
        tabSegment.setIndicatorWidthAndHeight(QMUIDisplayHelper.dp2px(this, 25), QMUIDisplayHelper.dp2px(this, 4))
        //默认普通Tab的文字颜色
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, R.color.color_787878))
        //选择Tab的文字颜色
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(this, R.color.colorText))
        //默认文字大小
        tabSegment.setTabTextSize(QMUIDisplayHelper.dp2px(this, 15))
        tabSegment.setIsScale(false)
        tabSegment.setMode(1)

        //动态添加TabItem
        for (i in 0 until 2) {
            val title = mPagerAdapter!!.titles.get(i)
            val tab = TabSegment.Tab(title)
            tabSegment.addTab(tab)
        }

        tabSegment.setupWithViewPager(viewPager, false)
        tabSegment.addOnTabSelectedListener(object : TabSegment.OnTabSelectedListener {
            override fun onDoubleTap(index: Int) {
            }

            override fun onTabReselected(index: Int) {
            }

            // The cart bar is shown on every tab except index 0.
            override fun onTabSelected(index: Int) {
                if (index != 0){
                    shopCarView.visibility = View.VISIBLE
                }else{
                    shopCarView.visibility = View.GONE
                }
            }

            override fun onTabUnselected(index: Int) {

            }
        })
        // Selecting the start tab with the listener already attached sets the cart bar visibility
        // for the first page.
        tabSegment.selectTab(checkPosition, true)

        initShopCarView()
    }

    private fun initShopCarView(){
        // The result arrives in onGetCartList with isSettle true, which clears requestSettle
        // again.
        tv_settlement.clickListener {
            if (!requestSettle){
                requestSettle = true
                mPresenter?.reqCartList(DataHelpUtil.getInstance().getStoreId(), false, true)
            }
        }

        // Tapping the dimmed backdrop closes the panel.
        car_container.clickListener {
            closeCarPop()
        }

        shopCarView.setClickListener(object : ShopCarView.ShopCarClickListener{
            // The panel is closed first; the list request with isClickCart true reopens it once a
            // non-empty list arrives.
            override fun onCarClick(v: View?) {
                closeCarPop()
                if (viewPager != null && viewPager!!.currentItem == 2){
                }else{
                    mPresenter?.reqCartList(DataHelpUtil.getInstance().getStoreId(), true, false)
                }
            }
        })

        linearLayoutManager = LinearLayoutManager(this)
        car_recyclerview.layoutManager = linearLayoutManager
        (car_recyclerview.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        carAdapter = CarPopAdapter(ArrayList(), this)
        carAdapter.bindToRecyclerView(car_recyclerview)

        setCarRecyclerView()

        // The header clear button always clears invalid goods ("1"). The invalid-row button
        // reopens attribute selection on the consume page, but only when stock is below the cart
        // quantity.
        carAdapter.setOnItemChildClickListener { adapter, view, position ->

            val item = adapter.getItem(position) as CartItemBean

            when(view.id) {
                R.id.tv_remove_cart_header->{
                    clearCartGoods("1")
                }
                R.id.tv_cart_goods_stand_txt->{
                    if (item.stock < item.num){
                        val consumeFragment:GoodsConsumeFragment = mPagerAdapter?.getItem(1) as GoodsConsumeFragment
                        consumeFragment.requestAttrs(item.goods_id, true, item.id!!);
                    }
                }
            }
        }
    }

    /**
     * "2" clears the whole cart and sends an empty id string. Any other value sends the cart id of
     * every invalid row, comma-joined. Nothing is sent when the panel list is empty.
     */
    private fun clearCartGoods(clickStatus: String){
        var msg = if (clickStatus == "2") "清空购物车？" else "清空已失效商品？"
        TipsDialogUtil.getInstance().onCreateDialog(this, "", msg, "确定", "取消")

        TipsDialogUtil.getInstance().setMTipsListener(object : TipsDialogUtil.TipsListener {
            override fun onConfirm() {
                TipsDialogUtil.getInstance().dismissDialog()
                val list:MutableList<CartItemBean?>? = carAdapter.data
                if (list!=null && list.isNotEmpty()){
                    val sbuff:StringBuilder = StringBuilder()
                    list.forEach { item->
                        if (item!!.isInvalid){
                            sbuff.append(item!!.id +",")
                        }
                    }
                    // Drops the trailing comma: ids a and b build "a,b," and become "a,b".
                    var cartIds: String= if (sbuff.isNotBlank()) sbuff.substring(0, sbuff.toString().length - 1) else ""
                    mPresenter?.reqDelCart(DataHelpUtil.getInstance().getStoreId(),
                        if (clickStatus == "2") "" else cartIds , clickStatus, null)
                }
            }

            override fun onCancel() {
                TipsDialogUtil.getInstance().dismissDialog()
            }
        })
    }

    /**
     * Keeps the pinned header in sync while scrolling. The row under the header's horizontal
     * centre, 5px from the top, carries a contentDescription of two space-separated words, e.g. "A
     * B". The first becomes the header title and the second the clear-button text; any other word
     * count leaves the header unchanged.
     */
    private fun setCarRecyclerView(){
        var ll_invalid_title = findViewById<LinearLayout>(R.id.ll_invalid_title)
        var tv_title_cart_header = findViewById<TextView>(R.id.tv_title_cart_header)
        var tv_title_clear_cart_header = findViewById<TextView>(R.id.tv_title_clear_cart_header)

        car_recyclerview.addOnScrollListener(object :  RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val view = recyclerView.findChildViewUnder((ll_invalid_title.measuredWidth / 2).toFloat(), 5F)
                if (view != null && view.contentDescription != null) {
                    val tagName = view.contentDescription.toString()
                    val list: List<String> = tagName.split(" ")
                    if (list.isNotEmpty() && list.size == 2) {
                        tv_title_cart_header.text = list[0]
                        tv_title_clear_cart_header.text = list[1]
                    }
                }
            }
        })
    }

    fun addCart(goodsId:String, skuId:String, num:Long, source:String, cart_goods_id:String){
        // The quantity is sent as a string and the last argument is always empty.
        mPresenter?.reqAddCart(DataHelpUtil.getInstance().getStoreId(), goodsId, skuId, num.toString(), source, cart_goods_id, "")
    }

    override fun onGetAddCart(bean: EditCartBean) {
        // A non-blank num marks success. The cart and consume page are refreshed, and the spec
        // popup on the consume page is reset.
        if (!bean.num.isNullOrBlank()){
            reqConsumeInfo()
            showSuccessDialog("商品添加成功")

            val fragment1 = mPagerAdapter?.getItem(1) as GoodsConsumeFragment
            fragment1?.resetSkuPop()
        }
    }

    override fun onGetCartInfo(cartInfoBean: CartInfoBean) {

        // Throws if total_num is null. total_price goes through toString into BigDecimal, so its
        // text must be a plain number.
        total = cartInfoBean!!.total_num!!.toLong()
        var total_price:String = cartInfoBean.total_price.toString()

        amount = BigDecimal(total_price)

        setAmountTotal(total, amount)
    }

    /**
     * Stores the amount and pushes the count to the badge and the amount to the cart bar.
     */
    fun setAmountTotal(total: Long, amountValue: BigDecimal){
        this.amount = amountValue
        shopCarView.showBadge(total)
        shopCarView.updateAmount(amountValue)
    }

    /**
     * Builds the panel list with valid goods first, then invalid ones. firstTag is 1 on the first
     * valid row, 2 on the first invalid row and -1 elsewhere, marking where each section header
     * goes. isAll turns true if any valid row has stock below its quantity.
     */
    override fun onGetCartList(cartListBean: CartListBean, isClickCart:Boolean, isSettle:Boolean) {

        var isAll:Boolean = false
        val list = ArrayList<CartItemBean>()
        if (!cartListBean.goods_list.isNullOrEmpty()){
            cartListBean.goods_list.forEachIndexed { index, bean ->
                if(index == 0){
                    bean.firstTag = CarPopAdapter.FIRST_STICKY_VIEW
                }else{
                    bean.firstTag = -1
                }
                bean.isInvalid = false

                if (!isAll){
                    if(bean.stock < bean.num){
                        isAll = true
                    }
                }
            }

            list.addAll(cartListBean.goods_list)
        }
        if (!cartListBean.invalid_goods_list.isNullOrEmpty()){
            cartListBean.invalid_goods_list.forEachIndexed { index, bean ->
                if(index == 0){
                    bean.firstTag = CarPopAdapter.HAS_STICKY_VIEW
                }else{
                    bean.firstTag = -1
                }
                bean.isInvalid = true
            }

            list.addAll(cartListBean.invalid_goods_list)
        }
        carAdapter.setNewData(list)

        // The panel only opens when the cart icon was tapped and rows exist; an empty list closes
        // it in every case.
        if (isClickCart && !carAdapter.data.isNullOrEmpty()){
            showCarPop()
        }
        if (carAdapter.data.isNullOrEmpty()){
            closeCarPop()
        }

        if (isSettle){
            requestSettle=false
            // Any short-stocked valid item stops settlement with a toast. Otherwise every valid
            // item passes the stock check below, so goodsList holds them all.
            if (isAll){
                ToastUtils.showShort("库存不足")
            }else{
                var cartList = cartListBean
                val goodsList:MutableList<CartItemBean> = ArrayList<CartItemBean>()
                var payments: Double = 0.00
                if (!cartList.goods_list.isNullOrEmpty()){
                    cartList.goods_list.forEachIndexed { index, bean ->
                        if (bean.stock >= bean.num) {
                            goodsList.add(bean)
                            // Uses changed_price when is_changed is 1, otherwise price. Price 2.50
                            // with quantity 3 adds 7.5 to payments.
                            payments = BigDecimalUtil.add(payments, BigDecimalUtil.mul(
                                if(bean.is_changed == 1) bean.changed_price else bean.price, bean.num.toString()
                            ))
                        }
                    }
                }
                // Only totals above 0 and up to 99999999 reach the settlement screen; rejected
                // totals return with the panel left open.
                if(payments > 99999999){
                    ToastUtils.showShort("超出收款金额限制99999999")
                    return
                }else if(payments <= 0){
                    ToastUtils.showShort("收款金额不能为0")
                    return
                }else{
                    GoodsSettlementActivity.startGoodsSettlementActivity(this, payments.toString(), goodsList, total, 1)

                    closeCarPop()
                }
            }
        }
    }


    override fun onGetCartListError() {
        requestSettle = false
    }


    /**
     * The new count is the current shop_cart_num plus or minus one: 3 with minus sends 2. Only one
     * request runs at a time through mIsAddFormat.
     */
    override fun onAddClick(view: AddWidget, tv: View?, goodsBean: MemberGoodsItemBean?, type: Int, isAdd: Boolean) {
        if (goodsBean != null){
            if (!mIsAddFormat){
                mIsAddFormat = true
                val num:Long = goodsBean.shop_cart_num.plus(if(isAdd) 1 else -1).toLong()
                mPresenter?.reqAddFormatGoods(view, num.toString(), goodsBean.id, isAdd, tv, goodsBean)
            }
        }
    }

    /**
     * cartBean.num is changed before the request. A result of 1 or more is sent as an edit, and
     * below 1 the row is deleted, so 1 with minus becomes 0 and goes to reqDelCart. A view that is
     * neither button leaves num unchanged and sends an edit with isAdd false.
     */
    override fun onAddClick(tv: View?, cartBean: CartItemBean, type: Int) {
        if (mIsEditCart) return

        mIsEditCart = true
        mEditCartBean = cartBean
        mEditCartDelta = 0
        var isAdd: Boolean = false
        when (tv?.id){
            R.id.addbutton->{
                cartBean.num++
                mEditCartDelta = 1
                isAdd = true
            }
            R.id.iv_sub->{
                cartBean.num--
                mEditCartDelta = -1
                isAdd = false
            }
        }

        if (cartBean.num >= 1){
            mPresenter?.reqEditCart(DataHelpUtil.getInstance().getStoreId(), cartBean, "1", isAdd, tv)
        }else{
            mPresenter?.reqDelCart(DataHelpUtil.getInstance().getStoreId(), cartBean.id!!, "1", cartBean)
        }
    }

    override fun onEditFormatGoodsError() {
        mIsAddFormat = false
    }


    /**
     * Clears the add guard, plays the fly-to-cart animation on adds, stores the new count on the
     * goods item and redraws its widget.
     */
    override fun onEditFormatGoods(num: String, add: AddWidget
                                   , isAdd: Boolean, itemView: View?, goods:MemberGoodsItemBean?) {
        mIsAddFormat = false

        if (isAdd){
            ViewUtils.addTvAnim(itemView, shopCarView.carLoc, this, rootview)
        }

        if (goods != null){
            var quantity = goods.shop_cart_num

            goods.shop_cart_num = num.toLong()

            add.updateData(goods, 2)

            val consumeFragment:GoodsConsumeFragment = mPagerAdapter?.getItem(1) as GoodsConsumeFragment
            var adapter = consumeFragment.goodsGroupAdapter
            val list:List<MemberGoodsBean> = adapter.data
            list.forEachIndexed { index, bean ->
                if (bean.category_id == goods.group_id){
                    // Moves the group total by the change only: old count 2, new count 3 and group
                    // total 5 give 6.
                    bean.shop_cart_num_all = bean.shop_cart_num_all - quantity + num.toLong()
                }
                // Every group row is reset, not just the matching one.
                adapter.setData(index, bean)
            }
        }

        // Refreshes the badge and amount after the count change.
        mPresenter?.reqCartInfo(DataHelpUtil.getInstance().getStoreId())
    }

    override fun onGetEditCart(editCartBean: EditCartBean, goodsCart: CartItemBean, isAdd:Boolean, itemView: View?) {
        mIsEditCart = false

        // An empty num means no refresh or animation, though the edit guard is already cleared.
        if (!editCartBean.num.isNullOrEmpty()){
            if(isAdd){
                ViewUtils.addTvAnim(itemView, shopCarView.carLoc, this, rootview)
            }

            reqConsumeInfo()
        }
    }

    override fun onGetEditCartError() {
        mIsEditCart = false
        mEditCartBean?.let { bean ->
            if (mEditCartDelta > 0) bean.num-- else if (mEditCartDelta < 0) bean.num++
            carAdapter.notifyDataSetChanged()
        }
        mEditCartBean = null
        mEditCartDelta = 0
    }


    fun clearCar(view: View){
        // The header text decides the mode: when it reads the full-clear text, the whole cart is
        // cleared ("2"); otherwise only invalid goods ("1").
        var msg = if (tv_title_clear_cart_header.text == "清空购物车") "2" else "1"
        clearCartGoods(msg)
    }

    override fun onGetDelCart(cartItem: CartItemBean?, type: String) {
        // Deletions from row minus taps land here too, so the edit guard is released before
        // refreshing.
        mIsEditCart = false

        reqConsumeInfo()
    }

    /**
     * 隐藏购物车pop
     */
    private fun closeCarPop(){
        // Shrinks ll_pop from screen height to 0 over 600 ms and hides the container only when the
        // animation stops; it does nothing if the panel is already hidden.
        val screenHeight = QMUIDisplayHelper.getScreenHeight(this)
        if(car_container.visibility == View.VISIBLE){
            ViewAnimator.animate(ll_pop)
                .height(screenHeight.toFloat(), 0f)
                .duration(600)
                .onStop { car_container.visibility = View.GONE }
                .start()
        }
    }

    /**
     * 显示购物车pop
     */
    private fun showCarPop(){
        val screenHeight = QMUIDisplayHelper.getScreenHeight(this)
        // The container is made visible before the grow animation so the panel is seen as it
        // expands; it does nothing if the panel is already showing.
        if(car_container.visibility == View.GONE){
            car_container.visibility = View.VISIBLE
            ViewAnimator.animate(ll_pop)
                .height(0f, screenHeight.toFloat())
                .duration(600)
                .start()
        }
    }


    /**
     * Same close animation, taking a View so it can serve as a click handler.
     */
    fun clickCloseCart(v:View){
        closeCarPop()
    }


    /**
     * Loading state is not shown on this screen.
     */
    override fun showLoading(loading: Boolean) {
    }

    /**
     * The only place mPresenter is assigned; until it is called, every presenter request is
     * skipped.
     */
    override fun setPresenter(presenter: CheckoutContract.Presenter?) {
        mPresenter = presenter
    }
}
