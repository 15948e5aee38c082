/*
 * Fetches tools-page data for a store and reports it to ToolsContract.View. Both requests show
 * loading, run the DataSource call on the io scheduler, observe on the main thread, and hide
 * loading whether the call succeeds or fails. Each then forwards the value to the view or sends
 * the error to ErrorUtils.handleErrorString. Subscriptions collect in a CompositeDisposable that
 * unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.tools

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ToolsPresenter(val mDataSource: DataSource,
                                   val mView: ToolsContract.View) : ToolsContract.Presenter {
    /**
     * This runs before mCompositeDisposable is initialized, so requests belong after the
     * constructor returns.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun reqMyData(store_id: String, init: Boolean) {
        mView.showLoading(true)
        val disposable = mDataSource.reqMyData(store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                // init plays no part in the request; it is passed back so the view can tell a
                // caching load from one that should act on the data.
                mView.onMyData(it, init)
            },{
                mView.showLoading(false)
                ErrorUtils.handleErrorString(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqIsAllowExchangeCoupon(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqIsAllowExchangeCoupon(store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                // The integer is passed through as is; the view treats 0 and 1 as the two exchange
                // states.
                mView.onIsAllowExchangeCoupon(it)
            },{
                mView.showLoading(false)
                ErrorUtils.handleErrorString(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

}
