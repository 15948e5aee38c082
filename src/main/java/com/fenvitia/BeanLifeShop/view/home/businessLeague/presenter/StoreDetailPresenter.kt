/*
 * Fetches goods details and store details for a store, running each request on an IO thread and
 * delivering the result or error to the view on the main thread. The constructor registers the
 * presenter with its view. Each request adds its subscription to one shared composite, and
 * unsubscribe clears that composite so pending callbacks no longer reach the view. Both requests
 * hide the loading indicator whether they succeed or fail.
 */
package com.fenvitia.BeanLifeShop.view.home.businessLeague.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.home.businessLeague.contract.StoreDetailContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class StoreDetailPresenter(val mDataSource: DataSource, val mView: StoreDetailContract.View) : StoreDetailContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {

    }

    override fun getGoodsInfo(store_id: String, id: String) {
        val disposable = mDataSource.getGoodsInfo(store_id, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.getGoodsInfoSuccess(bean)
                }, { e ->
                    mView.showLoading(false)
                    // ErrorUtils turns the throwable into an exception with a code. Any code other
                    // than -1 carries a message that is shown as text, while -1 leads to the
                    // network error view instead.
                    val exception = ErrorUtils.handleErrorCode(e)
                    if(exception.code != -1) {
                        mView.showError(exception.message!!)
                    } else {
                        mView.showNetError()
                    }
                })
        // Tracked so that unsubscribe can cancel this request if it is still pending.
        mCompositeDisposable.add(disposable)
    }

    override fun getStoreInfo(store_id: String, id: String) {
        val disposable = mDataSource.getStoreInfo(store_id, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.getStoreInfoSuccess(bean)
                }, { e ->
                    mView.showLoading(false)
                    val exception = ErrorUtils.handleErrorCode(e)
                    if(exception.code != -1) {
                        mView.showError(exception.message!!)
                    } else {
                        mView.showNetError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        // clear() disposes the current subscriptions but leaves the composite usable, so requests
        // made later are still tracked and can be cancelled.
        mCompositeDisposable.clear()
    }
}
