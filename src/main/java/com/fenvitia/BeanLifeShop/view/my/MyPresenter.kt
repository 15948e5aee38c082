/*
 * Fetches the "my" page data for a store and sends logout requests. Each request runs on an IO
 * thread and its result comes back to the view on the main thread. Building the presenter
 * registers it with its view. Every subscription goes into one CompositeDisposable, which
 * unsubscribe clears so that pending results are dropped.
 */
package com.fenvitia.BeanLifeShop.view.my

import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MyPresenter(val mDataSource: DataSource,
                  val mView: MyContract.View) : MyContract.Presenter {

    init {
        // Hands this presenter to the view during construction so the view can start requests.
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear() disposes the current subscriptions but keeps the container usable, so later
        // requests can still be added.
        mCompositeDisposable.clear()
    }

    override fun reqMyData(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqMyData(store_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onMyData(it)
                }, {
                    mView.showLoading(false)
                    val error = ErrorUtils.handleError(it)
                    // showState runs on every failure, before the error code is checked.
                    mView.showState()
                    // The error message is shown only when handleError returns -1; other codes
                    // leave just the state view.
                    if (error == -1) mView.showError()
                })

        mCompositeDisposable.add(disposable)
    }

    override fun reqLogout() {
        val disposable = mDataSource.reqLogout().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Local user data is cleared only after the logout request succeeds; a failure
                    // is ignored and the data is kept.
                    DataHelpUtil.getInstance().clearUserData()
                }, {
                })

        mCompositeDisposable.add(disposable)
    }
}
