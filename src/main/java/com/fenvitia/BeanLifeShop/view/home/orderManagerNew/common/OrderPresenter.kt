/*
 * Turns each request into an RxJava call on the data source that runs on the io scheduler and
 * delivers on the Android main thread. List requests toggle the view's loading indicator and route
 * failures by mapped error code to either showError or showNetError. The three order actions
 * report success to the view, but show any failure only as a short toast. Every subscription goes
 * into one CompositeDisposable, so a single unsubscribe call cancels all requests still in flight.
 */
package com.fenvitia.BeanLifeShop.view.home.orderManagerNew.common

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OrderPresenter(val mDataSource: DataSource, val mView: OrderContract.View) : OrderContract.Presenter {

    /**
     * Holds the Disposable of every request this presenter starts; it is emptied in unsubscribe.
     */
    val mCompositeDisposable: CompositeDisposable

    init {
        // Registering in the constructor means the view holds this presenter as soon as the object
        // exists.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetCommonOrderList(isRefresh: Boolean, status: String, store_id: String, page: Int) {
        // On a refresh the view is not asked to show loading, yet both result paths still call
        // showLoading(false).
        if (!isRefresh) {
            mView.showLoading(true)
        }
        val disposable = mDataSource.reqGetCommonOrderList(status, store_id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bean ->
                            mView.showLoading(false)
                            mView.onGetCommonOrderList(bean)
                        },
                        { error ->
                            mView.showLoading(false)
                            // Each failure is mapped through ErrorUtils.handleErrorCode before
                            // branching, so raw Throwables never reach the view.
                            val apiError = ErrorUtils.handleErrorCode(error)
                            // code -1 marks a network failure
                            if (apiError.code != -1) {
                                mView.showError(apiError.message!!)
                            } else {
                                mView.showNetError()
                            }
                        }
                )
        // Adding the subscription to the composite ties it to unsubscribe; without this, the
        // callbacks could still reach the view after it is gone.
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetRefundOrderList(isRefresh: Boolean, store_id: String, page: Int) {
        if (!isRefresh) {
            mView.showLoading(true)
        }
        // Same flow as the common list, but without a status filter.
        val disposable = mDataSource.reqGetRefundOrderList(store_id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bean ->
                            mView.showLoading(false)
                            mView.onGetRefundOrderList(bean)
                        },
                        { error ->
                            mView.showLoading(false)
                            val apiError = ErrorUtils.handleErrorCode(error)
                            if (apiError.code != -1) {
                                mView.showError(apiError.message!!)
                            } else {
                                mView.showNetError()
                            }
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetAppointmentOrderList(isRefresh: Boolean, status: String, store_id: String, page: Int) {
        if (!isRefresh) {
            mView.showLoading(true)
        }
        // Same flow as the common list, for appointment orders filtered by status.
        val disposable = mDataSource.reqGetAppointmentOrderList(status, store_id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { bean ->
                            mView.showLoading(false)
                            mView.onGetAppointmentOrderList(bean)
                        },
                        { error ->
                            mView.showLoading(false)
                            val apiError = ErrorUtils.handleErrorCode(error)
                            if (apiError.code != -1) {
                                mView.showError(apiError.message!!)
                            } else {
                                mView.showNetError()
                            }
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun reqDoDistribution(store_id: String, order_id: String, shipment_name: String, shipment_number: String) {
        // No loading indicator is shown for this action, and the success callback ignores the
        // emitted value.
        val disposable = mDataSource.reqDoDistribution(store_id, order_id, shipment_name, shipment_number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView.onDoDistributionSuccess()
                        },
                        {
                            // Failures bypass the view: the mapped message is toasted whatever its
                            // code, so -1 gets no separate network-error handling here.
                            ToastUtils.showShort(ErrorUtils.handleErrorCode(it).message)
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun reqDealWithOrderRefund(store_id: String, id: String, apply_type: String) {
        // Same pattern as reqDoDistribution: no loading state, success goes to the view, and
        // failure goes to a toast.
        val disposable = mDataSource.reqDealWithOrderRefund(store_id, id, apply_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView.onDealWithOrderRefundSuccess()
                        },
                        {
                            ToastUtils.showShort(ErrorUtils.handleErrorCode(it).message)
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun reqFinishOrder(store_id: String, id: String) {
        // Same pattern as the other actions, ending in onFinishOrderSuccess on success.
        val disposable = mDataSource.reqFinishOrder(store_id, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView.onFinishOrderSuccess()
                        },
                        {
                            ToastUtils.showShort(ErrorUtils.handleErrorCode(it).message)
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // clear disposes every stored subscription but leaves the composite usable, so requests
        // made afterwards are still tracked.
        mCompositeDisposable.clear()
    }

    /**
     * No request starts here; loading happens only when one of the req methods is called.
     */
    override fun subscribe() {
    }
}
