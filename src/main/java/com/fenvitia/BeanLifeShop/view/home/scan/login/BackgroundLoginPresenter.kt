/*
 * Runs the scan-login network calls off the main thread and reports the results to the view. Each
 * request shows loading, subscribes on the IO scheduler and observes on the main thread. It hides
 * loading on both success and failure, then forwards the outcome. All subscriptions are collected
 * in mCompositeDisposable, so unsubscribe clears any pending ones and their callbacks no longer
 * reach the view.
 */
package com.fenvitia.BeanLifeShop.view.home.scan.login

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class BackgroundLoginPresenter(dataSource: DataSource,
                               view: BackgroundLoginContract.View) : BackgroundLoginContract.Presenter {
    val mDataSource: DataSource = dataSource
    val mView: BackgroundLoginContract.View = view
    val mCompositeDisposable = CompositeDisposable()
    /**
     * Registering during construction lets the view call requests as soon as the constructor
     * returns.
     */
    init {
        mView.setPresenter(this)
    }
    override fun reqMyData(store_id: String, init: Boolean) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqMyData(
                store_id
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onMyData(it,  init)

                }, {
                    mView.showLoading(false)
                    // Failures of the data fetch go only to ErrorUtils; the view gets no showError
                    // call.
                    ErrorUtils.handleErrorString(it)
                })
        )
    }


    override fun reqScanCodeLogin(code: String, store_id: String,pad:String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
                mDataSource.reqScanCodeLogin(
                        code,
                        store_id,
                        pad

                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mView.showLoading(false)
                            mView.onScanCodeLogin()

                        }, {
                            mView.showLoading(false)
                            // showError is called only when handleError returns -1; for other
                            // results the handling is left to ErrorUtils.
                            if (ErrorUtils.handleError(it) == -1)
                                mView.showError()
                        })
        )
    }

    /**
     * Nothing starts here; requests begin only when the view calls them.
     */
    override fun subscribe() {
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
