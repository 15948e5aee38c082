/*
 * Drives the pay-center screen. Each request turns on the view's loading state and calls the data
 * source on an IO thread. The result comes back on the main thread to the view's callbacks. The
 * constructor passes this presenter to the view, so the view has it as soon as this object is
 * built. Every subscription goes into one CompositeDisposable, and unsubscribe empties it so that
 * responses arriving afterwards no longer reach the view.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.pay

import com.fenvitia.BeanLifeShop.base.BaseActivity
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
<pre>
    类描述：支付中心
</pre>
 */
class PayCenterPresenter(
    val mDataSource: DataSource,
    val mView: PayCenterContract.View
) : PayCenterContract.Presenter {
    /**
     * Shared by both request methods; clear() disposes the pending calls but keeps the container
     * usable for later requests.
     */
    val mCompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    /**
     * Only pay_type "1" and "2" start a request, and both follow the same path to onPayQRCode. Any
     * other value returns without a call and without touching the loading state.
     */
    override fun reqPayQRCode(order_sn: String, pay_type: String, activity: BaseActivity) {
        if (pay_type == "1") {
            mView.showLoading(true)
            val disposable = mDataSource.reqPayQRCode(order_sn, pay_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    // pay_type is handed back unchanged so the view can tell which payment type
                    // the response is for.
                    mView.onPayQRCode(it, pay_type)
                }, Consumer { e ->
                    mView.showLoading(false)
                    // The error view appears only when handleError returns -1; for any other
                    // result the loading indicator is hidden and nothing else is shown.
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                })
            mCompositeDisposable.add(disposable)
        } else if (pay_type == "2") {
            mView.showLoading(true)
            val disposable = mDataSource.reqPayQRCode(order_sn, pay_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onPayQRCode(it, pay_type)
                }, Consumer { e ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                })
            mCompositeDisposable.add(disposable)
        }
    }

    /**
     * For "1" and "2" the response goes to onPayBail together with the type. Every other pay_type,
     * for example "3", still calls reqPayBail but ends in onPaySuccess.
     */
    override fun reqPayBail(order_sn: String, pay_type: String, activity: BaseActivity) {
        if (pay_type == "1") {
            mView.showLoading(true)
            val disposable = mDataSource.reqPayBail(order_sn, pay_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onPayBail(it, pay_type)
                }, Consumer { e ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                })
            mCompositeDisposable.add(disposable)
        } else if (pay_type == "2") {
            mView.showLoading(true)
            val disposable = mDataSource.reqPayBail(order_sn, pay_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onPayBail(it, pay_type)
                }, Consumer { e ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                })
            mCompositeDisposable.add(disposable)
        } else {
            //其他支付方式直接完成支付
            mView.showLoading(true)
            val disposable = mDataSource.reqPayBail(order_sn, pay_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    // The response value is not read here; any successful emission counts as a
                    // completed payment.
                    mView.onPaySuccess()
                }, Consumer { e ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                })
            mCompositeDisposable.add(disposable)
        }
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // Disposes every request still in flight, so no loading or result callback reaches a view
        // that is going away.
        mCompositeDisposable.clear()
    }
}
