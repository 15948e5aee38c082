/*
 * Sets or removes the exchange value of a store's coupon and reports each result to the view. Both
 * methods send a request through DataSource on an IO thread and hand the outcome back on the main
 * thread. On success they ignore the response body. Errors are mapped with
 * ErrorUtils.handleErrorCode: -1 shows the network error view, and anything else shows the
 * exception message. Subscriptions go into one CompositeDisposable that unsubscribe clears, and
 * the constructor registers the presenter with its view.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.home.businessLeague.contract.SetGiftRulesContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SetGiftRulesPresenter(val mDataSource: DataSource, val mView: SetGiftRulesContract.View) : SetGiftRulesContract.Presenter {
    override fun subscribe() {
    }

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * money is passed on as the given string, for example "5.00". It is not parsed or
     * range-checked here.
     */
    override fun setExchangeCoupon(store_id: String, coupon_id: String, money: String) {
        // Neither method turns the loading indicator on, yet both hide it when the request ends,
        // on success or on error.
        val disposable = mDataSource
                .setExchangeCoupon(store_id,coupon_id,money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    mView.setExchangeCouponSuccess()
                }, { e ->
                    mView.showLoading(false)
                    val apiErrorException = ErrorUtils.handleErrorCode(e)
                    when (apiErrorException.code) {
                        -1 -> mView.showNetError()
                        else -> {
                            mView.showError(apiErrorException.message!!)
                        }
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Calls the same data-source method as CouponPresenter.delExchangeCoupon, with the same
     * success callback name on this contract's view.
     */
    override fun delExchangeCoupon(store_id: String, coupon_id: String) {
        val disposable = mDataSource
                .delExchangeCoupon(store_id,coupon_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    mView.delExchangeCouponSuccess()
                }, { e ->
                    mView.showLoading(false)
                    val apiErrorException = ErrorUtils.handleErrorCode(e)
                    when (apiErrorException.code) {
                        -1 -> mView.showNetError()
                        else -> {
                            mView.showError(apiErrorException.message!!)
                        }
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // Cancels any set or delete request still in flight, so its result never reaches the view.
        mCompositeDisposable.clear()
    }

    init {
        mView.setPresenter(this)
    }


}
