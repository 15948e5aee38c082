/*
 * Runs the price-change screen's two network requests on the IO scheduler and hands results to the
 * view on the main thread. Each request turns the loading indicator on, then off again on both
 * success and failure, so the indicator does not stay stuck. Errors go to ErrorUtils.handleError
 * rather than to the view. Every subscription is kept in one CompositeDisposable, which
 * unsubscribe clears when the view goes away.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.priceChange

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PriceChangePresenter(dataSource: MemberDataSource, view: PriceChangeContract.View) : PriceChangeContract.Presenter {
    val mDataSource: MemberDataSource = dataSource
    val mView: PriceChangeContract.View = view
    val mCompositeDisposable: CompositeDisposable
    init {
        // Registers itself with the view as soon as it is built, so the view can issue requests
        // without a separate setup call.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetGoodsPriceConfig(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.getGoodsPriceConfig(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onGetGoodsPriceConfig(it)
                }, Consumer {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqStoreGoodsPriceSite(store_id: String, status: String, type: String, type_max: String, type_min: String) {
        mView.showLoading(true)
        // Arguments are passed to the data source unchanged; the min and max strings are not
        // checked here.
        val disposable = mDataSource.storeGoodsPriceSite(store_id, status, type, type_max, type_min)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onStoreGoodsPriceSite(it)
                }, Consumer {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes pending requests so their callbacks cannot reach a finished view, yet
        // leaves the container usable for later requests.
        mCompositeDisposable.clear()
    }
}
