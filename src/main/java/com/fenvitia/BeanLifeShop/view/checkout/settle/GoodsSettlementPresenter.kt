/*
 * Runs the checkout settlement screen's server requests and hands each result back to the view.
 * Every request method follows the same path: it shows the loading indicator, calls the matching
 * MemberDataSource method on the IO scheduler, and delivers the outcome on the Android main
 * thread. On success, the outcome goes to the matching view callback. On failure, it goes to
 * ErrorUtils, and the indicator is hidden in both cases. All subscriptions share one
 * CompositeDisposable, which unsubscribe clears. The presenter enforces no order between requests,
 * and overlapping requests share one indicator, so the first to finish hides it while others may
 * still be pending.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Constructing the presenter also registers it with the view, so the caller only needs to create
 * it with a data source and a view.
 */
class GoodsSettlementPresenter (dataSource: MemberDataSource, view: GoodsSettlementContract.View): GoodsSettlementContract.Presenter {

    val mDataSource: MemberDataSource = dataSource
    val mView: GoodsSettlementContract.View = view
    /**
     * Holds every in-flight request made by this presenter, so they can all be cancelled together
     * from unsubscribe.
     */
    val mCompositeDisposable: CompositeDisposable
    init {
        // The view must not start a request from inside setPresenter, because the disposable
        // container is only assigned on the next line.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    /*
        检测会员是否已授权 BeanLife
        member_id                               会员的id
         */
    override fun reqCheckMemberIsAuthorizeBeanLife(store_id: String, member_id: String) {
        // The indicator is turned on before the request starts and turned off in both the success
        // and error branches, so a finished request never leaves it spinning.
        mView.showLoading(true)
        // subscribeOn keeps the network call off the main thread, and observeOn moves the
        // callbacks back onto it, so the view may touch UI directly.
        val disposable = mDataSource.checkMemberIsAuthorizeBeanLife(store_id,member_id )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                mView.onCheckMemberIsAuthorizeBeanLife(it)
            }, { e ->
                mView.showLoading(false)
                // On failure the view gets no onCheckMemberIsAuthorizeBeanLife call; apart from
                // hiding the indicator, handling is left to ErrorUtils.
                ErrorUtils.handleError(e)
            })
        // Registering the subscription lets unsubscribe cancel it, so a late response cannot call
        // back into a view that has been torn down.
        mCompositeDisposable.add(disposable)
    }

    /**
     * 获取推荐优惠列表
     */
    override fun getUserRecommendAll(pay_money: String, member_id: String, type: String, pend_order_id: String) {
        mView.showLoading(true)
        // All four values are forwarded as strings in the same order, and no check or conversion
        // happens here.
        val disposable = mDataSource.getUserRecommendAll(pay_money, member_id,type, pend_order_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                mView.onUserRecommendAll(it)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }


    /**
     * 获取是否存在权益优惠设置
     */
    override fun getInterestDiscount(member_id: String) {
        mView.showLoading(true)
        // Only the member id is sent, and the result goes to onInterestDiscount unchanged.
        val disposable = mDataSource.getInterestDiscount(member_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                mView.onInterestDiscount(it)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }

    /***
     * 获取是否可抹零
     */
    override fun reqGetWipeInfo(store_id: String) {
        mView.showLoading(true)
        // The store id alone selects the wipe information. The result and any failure follow the
        // same path as the other requests.
        val disposable = mDataSource.getWipeInfo(store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                mView.onGetWipeInfo(it)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }



    /***
     * 获取收银抹零配置
     */
    override fun reqGetWipeConfig(store_id: String) {
        mView.showLoading(true)
        // This is a separate request from getWipeInfo, and the two may be in flight at once, each
        // toggling the shared indicator.
        val disposable = mDataSource.getWipeConfig(store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                mView.onGetWipeConfig(it)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }

    /***
     * 获取账户配置
     * @param index 原样回传给界面
     */
    override fun reqGetAccountConfig(store_id: String, index:Int) {
        mView.showLoading(true)
        val disposable = mDataSource.getAccountConfig(store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                // The index is not sent to the server; it is echoed back so the view can tell
                // which of its calls this response belongs to. For example,
                // reqGetAccountConfig(id, 2) ends in onGetAccountConfig(result, 2).
                mView.onGetAccountConfig(it,index)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * 获取优惠列表
     */
    override fun reqGetDiscountList(store_id: String) {
        mView.showLoading(true)
        // The discount list for the store is passed to onGetDiscountList exactly as the data
        // source returns it.
        val disposable = mDataSource.getDiscountList(store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                mView.onGetDiscountList(it)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }


    /**
     *       交易结算计算
     */

    override fun reqSwitchCalculateRoute(store_id: String, input_money: String, discount: String, coupon_id: String, red_coupon_id: String, member_id: String,
                                          point_setting_id: String, type: String, wipe: String,  source: String, pend_order_id: String,
                                          relation_id: String, relation_type: String, is_member_discount: String) {
        mView.showLoading(true)
        // All fourteen arguments are Strings, so the compiler cannot catch a swapped position. The
        // order here must match the data source method's parameter order exactly.
        val disposable = mDataSource.switchCalculateRoute(store_id, input_money, discount,coupon_id,
            red_coupon_id,member_id, point_setting_id, type, wipe, source, pend_order_id , relation_id, relation_type,is_member_discount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                mView.onSwitchCalculateRoute(it)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     *     交易挂单
     */
    override fun reqSwitchPendOrderRoute(store_id: String, member_id: String, discount: String, salesperson_ids: String, order_type: String, remark: String,
                                          point_setting_id: String, type: String, wipe: String, input_money: String) {
        mView.showLoading(true)
        // The ten arguments are passed positionally in the same order as this method's own
        // parameters, with input_money last.
        val disposable = mDataSource.switchPendOrderRoute(store_id, member_id,discount ,salesperson_ids ,order_type ,remark
            ,point_setting_id,type, wipe,  input_money )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                mView.onSwitchPendOrderRoute(it)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }


    /**
     *     修改挂单
     */
    override fun switchUpdatePendedOrderRoute(store_id: String, member_id: String,
                                               discount: String, salesperson_ids: String, order_type: String, remark: String,
                                               point_setting_id: String, type: String, wipe: String, input_money: String, pend_order_id: String) {
        mView.showLoading(true)
        // These are the same fields as reqSwitchPendOrderRoute plus pend_order_id, which is passed
        // last to name the order being changed.
        val disposable = mDataSource.switchUpdatePendedOrderRoute(store_id, member_id,discount,salesperson_ids,order_type,remark,
            point_setting_id,type, wipe, input_money, pend_order_id )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                // The view callback name starts with a lowercase "on" and must be called exactly
                // as the contract declares it.
                mView.onswitchUpdatePendedOrderRoute(it)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }





    /*
    编辑折扣
     */
    override fun reqEditDiscount(store_id: String, discount: String, discount_id: String) {
        mView.showLoading(true)
        // Success is judged only by the request completing without error.
        val disposable = mDataSource.reqEditDiscount(store_id, discount, discount_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                // The response body is ignored, and the view receives the discount string it sent.
                // For example, reqEditDiscount(store, "8.5", id) leads to onEditDiscount("8.5")
                // once the server accepts it.
                mView.onEditDiscount(discount)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }

    /*
     获取挂单数据详情
   */
    override fun reqGetPendedOrderRoute(store_id: String, pend_order_id: String) {
        mView.showLoading(true)
        // The data source method name begins with a capital G, unlike the other calls, and must be
        // called as written.
        val disposable = mDataSource.GetPendedOrderRoute(store_id, pend_order_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                mView.onGetPendedOrderRoute(it)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }

    /*
     删除挂单数据
   */
    override fun reqDelPendedOrder(store_id: String, pend_order_id: String) {
        mView.showLoading(true)
        // The server's response to the delete is passed to onDelPendedOrder unchanged, so the view
        // decides how to refresh after a deletion.
        val disposable = mDataSource.delPendedOrder(store_id, pend_order_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                mView.onDelPendedOrder(it)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }

    /** 获取支付类型列表
     */
    override fun getExtraPayType(store_id: String, member_id: String) {
        mView.showLoading(true)
        // Both the store and the member are sent, so the pay-type list returned may depend on the
        // member given.
        val disposable = mDataSource.getExtraPayType(store_id, member_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                mView.onGetExtraPayType(it)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * 前台下单
     */
    override fun addCounterOrder(store_id: String, type: String, source: String, pend_order_id: String, pay_type: String, use_bean: String,
                                  code: String, input_money: String, pay_money: String, discount: String, coupon_id: String, red_coupon_id: String,
                                  member_id: String, point_setting_id: String, wipe: String, remark: String, salesperson_id: String, mark_type: String,
                                  relation_id: String, relation_type: String, is_member_discount: String) {
        mView.showLoading(true)
        // All twenty-one String arguments are forwarded positionally, from store_id through
        // is_member_discount. Their order must match addCounterOrder in the data source, since a
        // swap would still compile.
        val disposable = mDataSource.addCounterOrder(store_id, type, source, pend_order_id, pay_type, use_bean, code,
            input_money, pay_money, discount, coupon_id, red_coupon_id, member_id, point_setting_id, wipe, remark,
            salesperson_id, mark_type, relation_id, relation_type, is_member_discount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                mView.showLoading(false)
                // Only a successful response reaches onAddCounterOrder. A failed order is reported
                // through ErrorUtils, and the view is not notified beyond the indicator being
                // hidden.
                mView.onAddCounterOrder(it)
            }, { e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
            })
        mCompositeDisposable.add(disposable)
    }



    /**
     * Nothing is started here; every request begins only when the view calls one of the request
     * methods.
     */
    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear cancels every pending request but keeps the container usable for later requests. A
        // cancelled request runs neither callback, so its indicator is not hidden by this
        // presenter.
        mCompositeDisposable.clear()  //取消订阅
    }
}
