/*
 * Shows and edits a store's shop-wide coupon promotion, made of a delivery radius and one
 * full-reduction coupon, through a presenter that sends the requests and answers through the on…
 * callbacks. The first time the fragment becomes visible it loads the current promotion, which
 * fills coupon_distance, coupon_id, promote_id and page_status. The coupon itself is chosen on
 * other screens and arrives back as an event bus message. One button reads page_status: it pauses
 * a running promotion, resumes a paused one, or otherwise checks the inputs and confirms a new
 * one.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance.shop

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.R
import com.fenvitia.BeanLifeShop.base.BaseLazyFragment
import com.fenvitia.BeanLifeShop.base.event.eventbus.EventMessage
import com.fenvitia.BeanLifeShop.base.util.clickListener
import com.fenvitia.BeanLifeShop.base.util.TimeUtils
import com.fenvitia.BeanLifeShop.base.util.WheelDialogUtil
import com.fenvitia.BeanLifeShop.base.view.button.MainButton
import com.fenvitia.BeanLifeShop.data.bean.PromoteCouponListBean
import com.fenvitia.BeanLifeShop.data.bean.ShopPromoteCouponBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSourceImp
import com.fenvitia.BeanLifeShop.view.tools.alliance.list.PromoteCouponsActivity
import com.fenvitia.BeanLifeShop.view.tools.alliance.single.addcoupon.AddPromoteCouponActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopPromoteFragment: BaseLazyFragment(),ShopPromoteContract.View{

    private var mPresenter: ShopPromoteContract.Presenter?=null
    private var promotionInfoBean: ShopPromoteCouponBean?=null
    /**
     * Holds only the number, with the "KM" suffix removed, so "5KM" is stored as "5"; the finish
     * button reads "0" as no range chosen.
     */
    private var coupon_distance = "0" //推广距离，单位KM，未选择时为0
    /**
     * Empty means no coupon; it is filled by onMessageEvent or by the loaded promotion.
     */
    private var coupon_id = "" //所添加优惠券的id
    /**
     * Only onGetShopPromotion assigns this, and the pause and resume requests send it.
     */
    private var promote_id = "" //此次推广id
    /**
     * Any value other than "2" or "3", such as "1", sends the finish button down the confirm path.
     */
    private var page_status = "1" //页面状态 1未推广 2暂停 3进行中
    private var eventCouponData: PromoteCouponListBean.DataBean?=null


    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Runs on the main thread and reacts only to code 1002 carrying a shop-wide coupon
     * (coupon_type 2). Other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: EventMessage<PromoteCouponListBean.DataBean>) {
        //在订阅者的onEvent方法中定义响应逻辑
        if(messageEvent.code==1002){
            val bean = messageEvent.data
            if(bean.coupon_type == COUPON_TYPE_SHOP){
                eventCouponData = messageEvent.data
                coupon_id = eventCouponData!!.id
                getView()!!.findViewById<View>(R.id.layout_coupon).visibility = View.VISIBLE
                getView()!!.findViewById<TextView>(R.id.tv_type_coupon).text = "全店满减券"
                getView()!!.findViewById<TextView>(R.id.tv_money).text = "¥${eventCouponData!!.money}"
                // A pay_money of "0" falls back to the face value, so money 10 shows "满10可用",
                // while pay_money 50 shows "满50可用".
                getView()!!.findViewById<TextView>(R.id.tv_pay_money).text = if(eventCouponData!!.pay_money=="0"){
                    "满${eventCouponData!!.money}可用"
                }else{
                    "满${eventCouponData!!.pay_money}可用"
                }
                getView()!!.findViewById<TextView>(R.id.tv_name).text = eventCouponData!!.name
                getView()!!.findViewById<TextView>(R.id.tv_num).text = "发放数量${eventCouponData!!.grant_num}  |  限领${eventCouponData!!.limited_num}张/人"
                // Both ends of the usage window are formatted by TimeUtils.getStrTime and joined
                // with "～".
                getView()!!.findViewById<TextView>(R.id.tv_time).text = TimeUtils.getStrTime(eventCouponData!!.use_start_time)+"～"+TimeUtils.getStrTime(eventCouponData!!.use_end_time)
                // Picking a coupon resets the button to confirm mode, even while a promotion is
                // running, so the new coupon has to be confirmed.
                setButtonStatus("1")
            }
        }
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shop_promote, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is given the data source and this view; mPresenter itself is set only
        // through setPresenter.
        ShopPromotePresenter(DataSourceImp.instance, this)
        initView()
    }
    /**
     * Data loads once, on first visibility; onUserVisible is empty, so coming back to the fragment
     * does not reload.
     */
    override fun onFirstUserVisible() {
        refreshData()
    }
    override fun onUserVisible() {
    }

    /**
     * Does nothing while no presenter is set; the reply arrives in onGetShopPromotion.
     */
    override fun refreshData() {
        mPresenter?:return
        mPresenter!!.reqGetShopPromotion(DataHelpUtil.instance.getStoreId(),"2")
    }

    private fun initView(){
        getView()!!.findViewById<RelativeLayout>(R.id.layout_distance).clickListener { 
            initChooseDialog()
        }
        // Asks for the store's shop-wide coupons, page 1, and onGetPromotionCouponList then
        // decides which screen to open.
        getView()!!.findViewById<LinearLayout>(R.id.layout_add_shop_coupon).clickListener {
            mPresenter?:return@clickListener
            mPresenter!!.reqGetPromotionCouponList(DataHelpUtil.instance.getStoreId(), "0",COUPON_TYPE_SHOP.toString(),1)
        }
        getView()!!.findViewById<MainButton>(R.id.tv_finish).clickListener {
            when {
                // "3" means running, so a click asks for status "2", which pauses it.
                page_status=="3" -> {
                    mPresenter?:return@clickListener
                    mPresenter!!.reqChangePromotionStatus(DataHelpUtil.instance.getStoreId(),promote_id,"2")
                }
                // "2" means paused, so a click asks for status "3", which resumes it.
                page_status=="2" -> {
                    mPresenter?:return@clickListener
                    mPresenter!!.reqChangePromotionStatus(DataHelpUtil.instance.getStoreId(),promote_id,"3")
                }
                else -> {
                    // The range is checked before the coupon, so with both missing only the range
                    // toast appears.
                    if(coupon_distance=="0"){
                        ToastUtils.showShort("请选择适用范围")
                        return@clickListener
                    }
                    if(coupon_id.isNullOrEmpty()){
                        ToastUtils.showShort("请添加优惠券")
                        return@clickListener
                    }
                    mPresenter?:return@clickListener
                    // The reply arrives in onConfirmCoupon.
                    mPresenter!!.reqConfirmCoupon(
                            DataHelpUtil.instance.getStoreId(),
                            "2",
                            "0",
                            coupon_id,
                            coupon_distance)
                }
            }

        }
    }


    /**
     * A null or empty list opens the add-coupon screen, and otherwise the coupon list opens. Both
     * receive the current coupon_distance, and the chosen coupon comes back through
     * onMessageEvent.
     */
    override fun onGetPromotionCouponList(bean: PromoteCouponListBean) {
        if(bean.data.isNullOrEmpty()){
            AddPromoteCouponActivity.startAddPromoteCouponActivity(activity!!,2,"0",coupon_distance,"")
        }else{
            PromoteCouponsActivity.startPromoteCouponsActivity(activity!!,COUPON_TYPE_SHOP,"0",coupon_distance,"")
        }
    }

    /**
     * Stores the new status so the next click toggles the other way. The styling matches
     * setButtonStatus, plus a toast; any other status only updates page_status.
     */
    override fun onChangePromotionStatus(status: String) {
        page_status = status
        if(status=="2"){
            getView()!!.findViewById<MainButton>(R.id.tv_finish).text = "恢复推广"
            getView()!!.findViewById<MainButton>(R.id.tv_finish).setTextColor(ContextCompat.getColor(activity!!, R.color.colorWhite))
            getView()!!.findViewById<MainButton>(R.id.tv_finish).background = ContextCompat.getDrawable(activity!!, R.drawable.selector_shape_2dp_main_button)
            ToastUtils.showShort("全店推广暂停成功，已发放优惠券不受影响")
        }else if(status=="3"){
            getView()!!.findViewById<MainButton>(R.id.tv_finish).text = "暂停推广"
            getView()!!.findViewById<MainButton>(R.id.tv_finish).setTextColor(ContextCompat.getColor(activity!!, R.color.colorText))
            getView()!!.findViewById<MainButton>(R.id.tv_finish).background = ContextCompat.getDrawable(activity!!, R.drawable.shape_stroke_a2_1dp)
            ToastUtils.showShort("全店推广恢复成功")
        }
    }

    override fun onGetShopPromotion(beans: List<ShopPromoteCouponBean>) {
        // A null or empty list, a null first item or a blank id all count as no promotion yet, and
        // leave the button in confirm mode. Only the first item is ever used.
        if(beans.isNullOrEmpty()||beans[0]==null||beans[0].id.isNullOrEmpty()){
            setButtonStatus("1")
            return
        }
        promotionInfoBean = beans[0]
        // The server distance is expected to end in a two-character unit, so "3KM" becomes "3";
        // the label then adds "KM" back.
        coupon_distance = promotionInfoBean!!.distance.substring(0, promotionInfoBean!!.distance.length - 2)
        getView()!!.findViewById<TextView>(R.id.tv_distance).text = "$coupon_distance" + "KM"
        coupon_id = promotionInfoBean!!.coupon_id
        promote_id = promotionInfoBean!!.id
        // A promotion without a coupon hides the coupon card and clears its type label.
        if(coupon_id.isNullOrEmpty()){
            getView()!!.findViewById<View>(R.id.layout_coupon).visibility = View.GONE
            getView()!!.findViewById<TextView>(R.id.tv_type_coupon).text = ""
        }else{
            getView()!!.findViewById<View>(R.id.layout_coupon).visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.tv_type_coupon).text = "全店满减券"
            getView()!!.findViewById<TextView>(R.id.tv_money).text = "¥${promotionInfoBean!!.money}"
            getView()!!.findViewById<TextView>(R.id.tv_pay_money).text = if(promotionInfoBean!!.pay_money=="0"){
                "满${promotionInfoBean!!.money}可用"
            }else{
                "满${promotionInfoBean!!.pay_money}可用"
            }
            getView()!!.findViewById<TextView>(R.id.tv_name).text = promotionInfoBean!!.name
            getView()!!.findViewById<TextView>(R.id.tv_num).text = "发放数量${promotionInfoBean!!.grant_num}  |  限领${promotionInfoBean!!.limited_num}张/人"
            getView()!!.findViewById<TextView>(R.id.tv_time).text = TimeUtils.getStrTime(promotionInfoBean!!.use_start_time)+"～"+TimeUtils.getStrTime(promotionInfoBean!!.use_end_time)
        }
        // The button follows the server's status, which also sets page_status.
        setButtonStatus(promotionInfoBean!!.status)
    }
    /**
     * Records the status for the finish button and always makes the button visible. "3" gives the
     * outlined pause style, "2" gives the filled resume style, and any other value gives the
     * filled "完 成" confirm style.
     */
    private fun setButtonStatus(status:String){
        page_status = status
        getView()!!.findViewById<MainButton>(R.id.tv_finish).visibility = View.VISIBLE
        if(status=="3"){
            getView()!!.findViewById<MainButton>(R.id.tv_finish).text = "暂停推广"
            getView()!!.findViewById<MainButton>(R.id.tv_finish).setTextColor(ContextCompat.getColor(activity!!, R.color.colorText))
            getView()!!.findViewById<MainButton>(R.id.tv_finish).background = ContextCompat.getDrawable(activity!!, R.drawable.shape_stroke_a2_1dp)
        }else if(status=="2"){
            getView()!!.findViewById<MainButton>(R.id.tv_finish).text = "恢复推广"
            getView()!!.findViewById<MainButton>(R.id.tv_finish).setTextColor(ContextCompat.getColor(activity!!, R.color.colorWhite))
            getView()!!.findViewById<MainButton>(R.id.tv_finish).background = ContextCompat.getDrawable(activity!!, R.drawable.selector_shape_2dp_main_button)
        }else{
            getView()!!.findViewById<MainButton>(R.id.tv_finish).text = "完 成"
            getView()!!.findViewById<MainButton>(R.id.tv_finish).setTextColor(ContextCompat.getColor(activity!!, R.color.colorWhite))
            getView()!!.findViewById<MainButton>(R.id.tv_finish).background = ContextCompat.getDrawable(activity!!, R.drawable.selector_shape_2dp_main_button)
        }
    }

    /**
     * After a successful confirm the page treats the promotion as running, so the next click
     * pauses it.
     */
    override fun onConfirmCoupon(data: String) {
        ToastUtils.showShort("确认成功")
        getView()!!.findViewById<MainButton>(R.id.tv_finish)!!.text = "暂停推广"
        setButtonStatus("3")
        // Reload the promotion so promote_id holds the id of the one just created.
        refreshData()
    }

    override fun setPresenter(presenter: ShopPromoteContract.Presenter?) {
        mPresenter = presenter
    }

    /**
     * The presenter is unsubscribed before the base class tears the view down.
     */
    override fun onDestroyView() {
        mPresenter?.unsubscribe()
        super.onDestroyView()
    }
    /**
     * Offers five fixed radii. On a pick, "KM" is stripped, so position 3 gives "5KM", which is
     * stored as "5". The button goes back to confirm mode, so the new radius must be confirmed.
     */
    private fun initChooseDialog() {
        val distanceList = ArrayList<String>()
        distanceList.add("1KM")
        distanceList.add("2KM")
        distanceList.add("3KM")
        distanceList.add("5KM")
        distanceList.add("10KM")
        // The dialog helper is a shared instance, so its listener is replaced on every open and
        // cleared in onPause.
        WheelDialogUtil.instance.setMDialogListener(object : WheelDialogUtil.DialogListener {
            override fun onButtonClick(position: Int) {
                coupon_distance = distanceList[position].substring(0,distanceList[position].length-2)
                getView()!!.findViewById<TextView>(R.id.tv_distance).text = "$coupon_distance"+"KM"
                setButtonStatus("1")
            }
        })
        WheelDialogUtil.instance.onCreateWheelDialogList(activity!!, "适用范围", distanceList)
    }

    /**
     * Closes any open wheel dialog and detaches the listener, so a pick can no longer write into
     * this fragment after it pauses.
     */
    override fun onPause() {
        super.onPause()
        WheelDialogUtil.instance.cancelDialog()
        WheelDialogUtil.instance.setMDialogListener(null)
    }

    /**
     * These values are matched against coupon_type; only COUPON_TYPE_SHOP is used for filtering
     * events and requesting lists.
     */
    companion object{
        const val COUPON_TYPE_SINGLE = 1
        const val COUPON_TYPE_SHOP = 2
    }
}
