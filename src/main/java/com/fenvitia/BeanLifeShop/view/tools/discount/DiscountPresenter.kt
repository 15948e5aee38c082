/*
 * Runs the discount read and write requests on the IO scheduler and delivers their results to the
 * view on the main thread. Each request turns loading on first and turns it off in both the
 * success and the error branch. Every subscription is kept in one CompositeDisposable, so
 * unsubscribe can drop replies that are still pending.
 */
package com.fenvitia.BeanLifeShop.view.tools.discount

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DiscountPresenter(dataSource: DataSource, view: DiscountContract.View) :
        DiscountContract.Presenter {
    val mDataSource = dataSource
    val mView = view
    val mCompositeDisposable = CompositeDisposable()

    init {
        // Registers itself with the view at construction, so the view can use the presenter as
        // soon as it is built.
        mView.setPresenter(this)
    }

    override fun reqGetValue(key: String, store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetValue(key, store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetValue(it)
                }) {
                    mView.showLoading(false)
                    // Only an error code of -1 from ErrorUtils.handleError leads to showError;
                    // other codes show nothing here.
                    val code = ErrorUtils.handleError(it)
                    if (code == -1) {
                        mView.showError()
                    }
                }
        mCompositeDisposable.add(disposable)
    }

    override fun reqSetValue(key: String, store_id: String, value: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqSetValue(key, store_id, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onSetValue()
                }) {
                    mView.showLoading(false)
                    val code = ErrorUtils.handleError(it)
                    if (code == -1) {
                        mView.showError()
                    }
                }
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes the pending requests but leaves the container usable, so later requests
        // can still be added.
        mCompositeDisposable.clear()
    }
}
