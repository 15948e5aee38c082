/*
 * Runs the three store requests through DataSource on the RxJava io scheduler and delivers the
 * results to the view on the Android main thread. Each request turns showLoading on, then turns it
 * off on both success and failure. A success goes to the matching view callback, and on failure
 * the error message is shown only when ErrorUtils.handleError returns -1. All subscriptions are
 * held in one CompositeDisposable that unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.my.store

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class StoreMsgPresenter(dataSource: DataSource, view: StoreMsgContract.View) : StoreMsgContract.Presenter {
    val mDataSource = dataSource

    val mView = view

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes the current requests but keeps the container usable, so later requests
        // are still tracked.
        mCompositeDisposable.clear()
    }

    /**
     * Kotlin runs property initialisers and init blocks in declaration order. That means
     * mCompositeDisposable is not yet set while setPresenter runs, so the view must not start a
     * request from inside setPresenter.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun reqMyData(store_id: String) {
        mView.showLoading(true)
        val disposable1 = mDataSource.reqMyData(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onMyData(it)
                }, Consumer {
                    mView.showLoading(false)
                    // Only a -1 from handleError leads to showError; any other return value shows
                    // nothing from here.
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable1)
    }

    override fun reqEditStore(store_id: String, key: String, value: String) {
        mView.showLoading(true)
        // This presenter always passes an empty string as the fourth argument.
        val disposable1 = mDataSource.reqEditStore(store_id, key, value, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    // The key from the request is passed back with the reply.
                    mView.onEditStore(it, key)
                }, Consumer {
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable1)
    }


    override fun reqImgUpload(path: String) {
        mView.showLoading(true)
        // path is the local file produced by the activity's compression step.
        val disposable1 = mDataSource.reqImgUpload(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onImgUpload(it)
                }, Consumer {
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable1)
    }
}
