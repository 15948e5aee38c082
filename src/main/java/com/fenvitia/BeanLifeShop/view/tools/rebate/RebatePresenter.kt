/*
 * Runs the get and set calls for a keyed store value and reports back to RebateContract.View. Each
 * call toggles loading around a request made on the io scheduler and observed on the main thread.
 * Success goes to onGetValue or onSetValue, and failures are mapped through ErrorUtils. All
 * subscriptions share one CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.tools.rebate

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class RebatePresenter(dataSource: DataSource, view: RebateContract.View) : RebateContract.Presenter {

    val mDataSource: DataSource = dataSource
    val mView: RebateContract.View = view
    val mCompositeDisposable: CompositeDisposable

    init {
        // setPresenter runs before the disposable container exists, so the view must not issue
        // requests from inside it.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetValue(key: String, store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetValue(key, store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView.showLoading(false)
                            mView.onGetValue(it)
                        },
                        {
                            mView.showLoading(false)
                            // Only a handleError result of -1 triggers the view's network-error
                            // toast; other results show nothing from here.
                            if (ErrorUtils.handleError(it) == -1) {
                                mView.showError()
                            }
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun reqSetValue(key: String, store_id: String, value: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqSetValue(key, store_id, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            mView.showLoading(false)
                            // The response body is ignored; success alone triggers onSetValue.
                            mView.onSetValue()
                        },
                        {
                            mView.showLoading(false)
                            if (ErrorUtils.handleError(it) == -1) {
                                mView.showError()
                            }
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {}

    override fun unsubscribe() {
        // Clearing cancels pending calls, so their callbacks never touch a destroyed view.
        mCompositeDisposable.clear()
    }
}
