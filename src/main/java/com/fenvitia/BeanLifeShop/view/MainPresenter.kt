/*
 * Runs the main screen's three network requests on the IO scheduler and hands the results to the
 * view on the Android main thread. Each request turns the loading indicator on before subscribing
 * and off again in both the success and error handlers. Every subscription goes into one
 * CompositeDisposable, so unsubscribe can cancel all pending calls at once.
 */
package com.fenvitia.BeanLifeShop.view

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MainPresenter(
    dataSource: DataSource,
    view: MainContract.View
) : MainContract.Presenter {

    val mDataSource: DataSource = dataSource
    val mView: MainContract.View = view

    /**
     * Initializers run in declaration order, so mCompositeDisposable is assigned only after
     * setPresenter returns; the view must not start a request from inside setPresenter.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun reqGetAppVersion(version_token: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqGetAppVersion(version_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        run {
                            mView.showLoading(false)
                            mView.onGetAppVersion(it)
                        }
                    }
                ) {
                    run {
                        mView.showLoading(false)
                        // The error toast path runs only when ErrorUtils.handleError returns -1;
                        // any other return value shows nothing here.
                        if (ErrorUtils.handleError(it) == -1) {
                            mView.showError()
                        }
                    }
                }
        )


    }

    override fun reqGetMsgListCount(store_id: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqGetMsgListCount(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        run {
                            mView.showLoading(false)
                            mView.onGetMsgListCount(it)
                        }
                    }
                ) {
                    run {
                        mView.showLoading(false)
                        if (ErrorUtils.handleError(it) == -1) {
                            mView.showError()
                        }
                    }
                }
        )

    }

    override fun reqReadMsg(store_id: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqReadMsg(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        run {
                            mView.showLoading(false)
                            mView.onReadMsg()
                        }
                    }
                ) {
                    // Unlike the other two requests, a failure here only hides the loading state:
                    // showError is never called and onReadMsg is skipped.
                    run {
                        mView.showLoading(false)
                    }
                }
        )

    }


    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes every pending request but leaves the container usable, so requests made
        // after this are still tracked.
        mCompositeDisposable.clear()
    }
}
