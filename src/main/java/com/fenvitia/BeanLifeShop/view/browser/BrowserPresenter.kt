/*
 * Fetches user detail from the DataSource on an IO thread and reports the result to the view on
 * the main thread. The presenter registers itself with the view when it is constructed, and holds
 * every subscription it starts so unsubscribe can drop them.
 */
package com.fenvitia.BeanLifeShop.view.browser

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BrowserPresenter(val mDataSource: DataSource, val mView: BrowserContract.View) :BrowserContract.Presenter{

    init {
        // Kotlin runs this block before the mCompositeDisposable initializer below, so
        // setPresenter must only store the reference, as BrowserActivity does.
        mView.setPresenter(this)
    }

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    override fun reqUserDetail() {
        mView.showLoading(true)
        val disposable = mDataSource.reqUserDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetUserDetail()
                }, {
                    mView.showLoading(false)
                    // The generic error message appears only when ErrorUtils.handleError returns
                    // -1.
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }
    override fun unsubscribe() {
        // clear disposes the current subscriptions but keeps the container usable, so
        // reqUserDetail can still be called later.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }
}
