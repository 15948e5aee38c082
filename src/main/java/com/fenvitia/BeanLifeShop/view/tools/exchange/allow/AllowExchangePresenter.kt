/*
 * Runs the two network requests behind the promotion opening screen, taking data from a DataSource
 * and sending results back through the view's callbacks. Each request runs on the io scheduler and
 * delivers on the Android main thread. Every request is tracked in one CompositeDisposable so
 * unsubscribe can cancel whatever is still pending.
 */
package com.fenvitia.BeanLifeShop.view.tools.exchange.allow

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AllowExchangePresenter (dataSource: DataSource, view: AllowExchangeContract.View): AllowExchangeContract.Presenter {
    val mDataSource: DataSource = dataSource
    val mView: AllowExchangeContract.View = view
    val mCompositeDisposable: CompositeDisposable

    init {
        // Hands this instance to the view during construction, so the caller need not keep the
        // reference.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }


    /**
     * 判断保证金是否足够
     */
    override fun reqCheckStoreBailEnough(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqCheckStoreBailEnough(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onCheckStoreBailEnough(it)
                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * 开通兑换券推广
     */
    override fun reqAllowExchangeCoupon(store_id: String) {
        // Unlike the deposit check, this request leaves the loading indicator untouched.
        val disposable = mDataSource.reqAllowExchangeCoupon(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.onAllowExchangeCouponh(it)
                }, {
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe(){

    }

    override fun unsubscribe() {
        // clear disposes tracked requests but keeps the container usable, so requests made after
        // this still work.
        mCompositeDisposable.clear()
    }
}
