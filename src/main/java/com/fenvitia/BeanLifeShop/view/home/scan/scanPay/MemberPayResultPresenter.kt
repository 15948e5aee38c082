/*
 * Turns each presenter request into one RxJava subscription on the member data source. The work
 * runs on the io scheduler and results come back on the Android main thread. The view is told to
 * show loading before each call and to hide it in both the success and the failure branch. Every
 * subscription goes into one CompositeDisposable that unsubscribe clears, so results arriving
 * afterwards no longer reach the view. The presenter registers itself with the view while it is
 * being constructed.
 */
package com.fenvitia.BeanLifeShop.view.home.scan.scanPay

import com.fenvitia.BeanLifeShop.data.bean.PrintReceiptBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderDetailBean
import com.fenvitia.BeanLifeShop.data.bean.memberBean.OrderPayStatusBean
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 展示会员支付的数据返回
 */
class MemberPayResultPresenter(
    dataSource: MemberDataSource,
    view: MemberPayResultContract.View
) : MemberPayResultContract.Presenter {

    val mDataSource: MemberDataSource = dataSource
    val mView: MemberPayResultContract.View = view

    /**
     * Holds every subscription started by the request methods until unsubscribe clears it.
     */
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Runs after the properties above are initialised, so mView is already set when the view
     * receives this presenter.
     */
    init {
        mView.setPresenter(this)
    }

    /**
     * Both branches turn loading off. A failure is also passed to ErrorUtils and then to
     * showError, so the view can show its error state.
     */
    override fun reqGetOrderInfo(store_id: String, order_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetOrderInfo(store_id, order_id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<OrderDetailBean> {
                    mView.showLoading(false)
                    mView.onGetOrderInfo(it)
                },
                { error ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(error)
                    mView.showError()
                }
            )
        // Tracking the disposable lets unsubscribe cancel the call. Repeated calls add separate
        // subscriptions, and none replaces an earlier one.
        mCompositeDisposable.add(disposable)
    }

    override fun reqCloseRechargeOrder(store_id: String, order_id: String) {
        mView.showLoading(true)
        val disposable =
            mDataSource.reqCloseRechargeOrder(store_id, order_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<Any> {
                        mView.showLoading(false)
                        mView.onCloseRechargeOrder(it)
                    },
                    { error ->
                        mView.showLoading(false)
                        // Unlike order info and pay status, a failure here reaches only
                        // ErrorUtils; the view gets no error callback.
                        ErrorUtils.handleError(error)
                    }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun checkoutCancelOrder(store_id: String, order_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.checkoutCancelOrder(store_id, order_id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<Any> {
                    mView.showLoading(false)
                    mView.onCheckoutCancelOrder(it)
                },
                { error ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(error)
                }
            )
        mCompositeDisposable.add(disposable)
    }


    /**
     * Follows the same flow as reqGetOrderInfo, including showError on failure. Each call turns
     * loading on again before the request starts.
     */
    override fun getOrderPayStatus(store_id: String, order_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.getOrderPayStatus(store_id, order_id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<OrderPayStatusBean> {
                    mView.showLoading(false)
                    mView.onGetOrderPayStatus(it)
                },
                { error ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(error)
                    mView.showError()
                }
            )
        mCompositeDisposable.add(disposable)
    }

    override fun reqDelPendedOrder(store_id: String, pend_order_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.delPendedOrder(store_id, pend_order_id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<Any> {
                    mView.showLoading(false)
                    mView.onDelPendedOrder(it)
                },
                { error ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(error)
                }
            )
        mCompositeDisposable.add(disposable)
    }

    /**
     * The three strings are passed to getPrintReceipt unchanged; nothing is checked here.
     */
    override fun reqPrintReceipt(order_sn: String, is_new: String, type: String) {
        mView.showLoading(true)
        val disposable = mDataSource.getPrintReceipt(order_sn,is_new,type).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<PrintReceiptBean> {
                    mView.showLoading(false)
                    // onPrintReceipt may throw RemoteException. RxJava routes an exception thrown
                    // inside this consumer to the error branch below, which hides loading again
                    // and hands the exception to ErrorUtils.
                    mView.onPrintReceipt(it)
                },
                { error ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(error)
                }
            )
        mCompositeDisposable.add(disposable)
    }

    /**
     * Starts nothing; data is loaded only when a request method is called.
     */
    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes every held subscription but leaves the container usable, so requests made
        // after this still run and are tracked.
        mCompositeDisposable.clear()

    }
}
