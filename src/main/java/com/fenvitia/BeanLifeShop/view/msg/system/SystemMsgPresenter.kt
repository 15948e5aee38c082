/*
 * Requests user details from the data source on an IO thread and reports the outcome to the view
 * on Android's main thread. Construction registers the presenter with its view and creates the
 * disposable container. Each request's subscription is added to that container, so unsubscribe
 * cancels all pending ones at once. Loading is shown before the request and hidden on both success
 * and failure.
 */
package com.fenvitia.BeanLifeShop.view.msg.system

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SystemMsgPresenter(val mDataSource: DataSource, val mView: SystemMsgContract.View) : SystemMsgContract.Presenter {


    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun subscribe() {}


    override fun unsubscribe() {
        // CompositeDisposable.clear disposes every added subscription but leaves the container
        // usable, so later requests are still tracked.
        mCompositeDisposable.clear()    //可以罩所有的请求
    }

    override fun reqUserDetail() {
        mView.showLoading(true)
        val disposable = mDataSource.reqUserDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { data ->
                    mView.showLoading(false)
                    // A null result counts as empty, while any other result only triggers
                    // onUserSuccess; the data itself is not passed to the view.
                    if (data == null) {
                        mView.showEmpty()
                    } else {
                        mView.onUserSuccess()
                    }
                }, Consumer { throwable ->
                    mView.showLoading(false)
                    val code = ErrorUtils.handleError(throwable)
                    // Only code -1 from ErrorUtils shows the error view; for any other code, only
                    // the loading view is hidden.
                    if (code == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }
}
