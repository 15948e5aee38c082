/*
 * Connects the member-recharge screen to MemberDataSource. Each request method shows the loading
 * indicator and runs its data-source call on the IO scheduler, then delivers the outcome on the
 * Android main thread. Both the success path and the error path hide the indicator first. On
 * success the result goes to a matching view callback, usually along with the pay-type argument
 * the caller passed in. Errors go to ErrorUtils.handleError. Every subscription is kept in one
 * CompositeDisposable, so unsubscribe can stop all pending replies from reaching the view.
 */
package com.fenvitia.BeanLifeShop.view.customer.recharge

import com.fenvitia.BeanLifeShop.data.bean.PrintReceiptBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.AddMemberPayOrderBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderDetailBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderPayStatusBean
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MemberRechargePresenter(val mDataSource: MemberDataSource, val mView: MemberRechargeContract.View):MemberRechargeContract.Presenter {

    /**
     * Kotlin runs initializers in declaration order, so mCompositeDisposable is still unassigned
     * while setPresenter runs. A view must not start a request from inside setPresenter, because
     * the subscription could not be added yet.
     */
    init {
        mView.setPresenter(this)
    }
    /**
     * Holds every subscription started by the request methods until unsubscribe clears them.
     */
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    override fun unsubscribe() {
        // clear disposes the held subscriptions but leaves the container usable, so requests made
        // after unsubscribe are still tracked.
        mCompositeDisposable.clear()
    }
    /**
     * Does nothing on subscribe; network work starts only when the view calls one of the request
     * methods.
     */
    override fun subscribe() {
    }
    /**
     * 添加会员储值支付订单
     */
    override fun reqAddMemberPayOrder(
        store_id: String,
        pay_type: Int,
        member_id: String,
        pay_money: String,
        remark: String,
        code: String,
        seller_id: String
    ) {
        mView.showLoading(true)
        // The data source takes the pay type as a String, so 2 is sent as "2". The original Int is
        // kept to pass back to onAddMemberPayOrder.
        mDataSource.reqAddMemberPayOrder(store_id,pay_type.toString(), member_id, pay_money, remark, code, seller_id  )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onAddMemberPayOrder(it,pay_type)
            }, {
                // run makes the Throwable the receiver, which is why handleError is given this.
                it.run {
                    mView.showLoading(false)
                    ErrorUtils.handleError(this)
                }
            }).apply {
                // Registers the subscription so unsubscribe can dispose it if the reply has not
                // arrived yet.
                mCompositeDisposable.add(this)
            }
    }

    /**
     * 获取订单信息
     */
    override fun reqGetOrderInfo(
        store_id: String,
        order_id: String,
        payType:Int
    ) {
        mView.showLoading(true)
        // Same pattern as above: the reply and the caller's payType go together to onGetOrderInfo.
        mDataSource.reqGetOrderInfo(store_id, order_id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            mView.showLoading(false)
            mView.onGetOrderInfo(it,payType)
        }, {
            it.run {
                mView.showLoading(false)
                ErrorUtils.handleError(this)
            }
        }).apply {
            mCompositeDisposable.add(this)
        }
    }

    /**
     * 关闭储值接口
     */
    override fun reqCloseRechargeOrder(
        store_id: String,
        order_id: String,
        payType:Int
    ) {
        mView.showLoading(true)
        // Only store_id and order_id reach the server. payType is only echoed back to
        // onCloseRechargeOrder.
        mDataSource.reqCloseRechargeOrder(store_id, order_id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            mView.showLoading(false)
            mView.onCloseRechargeOrder(it,payType)
        }, {
            it.run {
                mView.showLoading(false)
                ErrorUtils.handleError(this)
            }
        }).apply {
            mCompositeDisposable.add(this)
        }
    }

    /**
     * 门店创建线下订单
     */
    override fun addCounterOrder(
        store_id: String,
        type: String,
        source: String,
        pend_order_id: String,
        pay_type: String,
        use_bean: String,
        code: String,
        input_money: String,
        pay_money: String,
        discount: String,
        coupon_id: String,
        red_coupon_id: String,
        member_id: String,
        point_setting_id: String,
        wipe: String,
        remark: String,
        salesperson_id: String,
        payType: Int,
        relation_id: String,
        relation_type: String,
        is_member_discount: String
    ) {
        mView.showLoading(true)
        // Arguments are positional and must match the data source's parameter order. The literal
        // "0" sits between salesperson_id and relation_id. payType itself is not sent and only
        // goes back to onAddCounterOrder.
        mDataSource.addCounterOrder(store_id, type,source,pend_order_id,pay_type,use_bean,
        code,input_money,pay_money,discount,coupon_id,red_coupon_id,
        member_id,point_setting_id,wipe,remark,salesperson_id,"0",relation_id,relation_type,
        is_member_discount )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            mView.showLoading(false)
            mView.onAddCounterOrder(it,payType)
        }, {
            it.run {
                mView.showLoading(false)
                ErrorUtils.handleError(this)
                // Unlike most methods here, the error is also shown to the user: the value
                // handleError returns is turned into a string and passed to showError.
                mView.showError(ErrorUtils.handleError(this).toString())
            }
        }).apply {
            mCompositeDisposable.add(this)
        }
    }

    /**
     * 收银结算页面取消订单
     */
    override fun checkoutCancelOrder(
        store_id: String,
        order_id: String,
        pay_type: Int
    ) {
        mView.showLoading(true)
        // The pay_type Int is not sent to the server; it only tags the onCheckoutCancelOrder
        // callback.
        mDataSource.checkoutCancelOrder(store_id, order_id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            mView.showLoading(false)
            mView.onCheckoutCancelOrder(it,pay_type)
        }, {
            it.run {
                mView.showLoading(false)
                ErrorUtils.handleError(this)
            }
        }).apply {
            mCompositeDisposable.add(this)
        }
    }

    /**
     * 根据订单号查询支付状态
     */
    override fun getOrderPayStatus(
        store_id: String,
        order_id: String,
        pay_type: Int
    ) {
        mView.showLoading(true)
        // Queries the payment state by order id. Failures are reported through showError as well
        // as handleError, as in addCounterOrder.
        mDataSource.getOrderPayStatus(store_id, order_id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            mView.showLoading(false)
            mView.onGetOrderPayStatus(it,pay_type)
        }, {
            it.run {
                mView.showLoading(false)
                ErrorUtils.handleError(this)
                mView.showError(ErrorUtils.handleError(this).toString())
            }
        }).apply {
            mCompositeDisposable.add(this)
        }
    }



    /**
     * 删除挂单
     */
    override fun reqDelPendedOrder(
        store_id: String,
        pend_order_id: String
    ) {
        mView.showLoading(true)
        mDataSource.delPendedOrder(store_id, pend_order_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                // This callback gets only the reply, with no pay type attached.
                mView.onDelPendedOrder(it)
            }, {
                it.run {
                    mView.showLoading(false)
                    ErrorUtils.handleError(this)
                }
            }).apply {
                mCompositeDisposable.add(this)
            }
    }


    /**
     * 打印模板
     */
    override fun reqPrintReceipt(
        order_sn: String,
        is_new: String,
        type: String
    ) {
        mView.showLoading(true)
        // order_sn, is_new and type are passed through unchanged and in the same order.
        mDataSource.getPrintReceipt(order_sn, is_new,type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onPrintReceipt(it)
            }, {
                it.run {
                    mView.showLoading(false)
                    ErrorUtils.handleError(this)
                }
            }).apply {
                mCompositeDisposable.add(this)
            }
    }


}
