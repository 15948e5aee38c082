/*
 * Loads and deletes a store's coupons for a view, with every request running on an IO thread and
 * reporting back on the Android main thread. Each request method builds an RxJava chain from
 * DataSource and sends a success to the matching view callback. Errors go through
 * ErrorUtils.handleErrorCode: code -1 shows the network error screen, and any other code shows the
 * exception's message. Every subscription is kept in one CompositeDisposable, and unsubscribe
 * clears it so pending callbacks stop. The constructor registers the presenter with its view, so
 * building it is enough to wire both sides.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.home.businessLeague.contract.CouponContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CouponPresenter(val mDataSource: DataSource, val mView: CouponContract.View) : CouponContract.Presenter {
    override fun subscribe() {
    }

    /**
     * Holds every subscription started by the request methods. clear() in unsubscribe disposes
     * them but keeps the container usable, so requests made after an unsubscribe are still
     * tracked.
     */
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * 普通优惠券
     */
    override fun reqSellerWholeShopCouponList(isRefresh: Boolean, store_id: String) {
        // When isRefresh is true, no loading indicator is turned on here. Both callbacks still
        // call showLoading(false).
        if (!isRefresh)
            mView.showLoading(true)
        val disposable = mDataSource
                .reqSellerWholeShopCouponList(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    mView.onSellerWholeShopCouponListSuccess(bean)
                }, { e ->
                    mView.showLoading(false)
                    val apiErrorException = ErrorUtils.handleErrorCode(e)
                    // Only code -1 goes to showNetError. Every other code, including codes from
                    // the server, shows the exception message as text.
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
     * 定向优惠券
     */
    override fun reqSellerSingleCouponList(isRefresh: Boolean, store_id: String) {
        if (!isRefresh)
            mView.showLoading(true)
        val disposable = mDataSource
                .reqSellerSingleCouponList(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    // The single-coupon list has its own view callback, so the view can keep it
                    // apart from the whole-shop list even though both take only store_id.
                    mView.onSellerSingleCouponListSuccess(bean)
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
     * 兑换优惠券
     */
    override fun reqExchangeCouponList(isRefresh: Boolean, store_id: String,per_page: String,page: Int) {
        if (!isRefresh)
            mView.showLoading(true)
        // Unlike the two list requests above, this request is paged: per_page and page are passed
        // through unchanged, for example per_page "10" with page 2.
        val disposable = mDataSource
                .reqExchangeCouponList(store_id,per_page,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    mView.onExchangeCouponListSuccess(bean)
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
     * 删除优惠券
     */
    override fun delCoupon(store_id: String,id:String) {
        // No loading indicator is turned on before this request, but both outcomes still hide it.
        val disposable = mDataSource
                .delCoupon(store_id,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    // The response is handed to the view as is, so the view decides what to
                    // refresh after a deletion.
                    mView.delCouponSuccess(bean)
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
     * 删除兑换券
     */
    override fun delExchangeCoupon(store_id: String, coupon_id: String) {
        // The response body is ignored. The view is only told that the exchange coupon was
        // deleted.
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
        // Disposing pending requests means their success and error lambdas no longer run against
        // the view.
        mCompositeDisposable.clear()
    }

    init {
        // Runs after mCompositeDisposable is initialised, because properties and init blocks run
        // in declaration order. A request started from inside setPresenter would therefore still
        // be tracked.
        mView.setPresenter(this)
    }


}
