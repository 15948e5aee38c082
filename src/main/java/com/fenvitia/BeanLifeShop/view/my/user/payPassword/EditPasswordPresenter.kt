/*
 * Verifies the entered payment password through the data source, running the request on the IO
 * scheduler and handing results to the view on the main thread. Its init passes itself to the view
 * through setPresenter, so the view can call it without building it. Each request's subscription
 * goes into one composite, so unsubscribe can cancel any still in flight.
 */
package com.fenvitia.BeanLifeShop.view.my.user.payPassword

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class EditPasswordPresenter(val mDataSource: DataSource, val mView: EditPasswordContract.View) : EditPasswordContract.Presenter {

    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqPayPasswordVerify(store_id: String, pay_password: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqPayPasswordVerify(store_id, pay_password, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onVerify()
                }, Consumer {
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes pending requests but leaves the composite usable for later requests.
        mCompositeDisposable.clear()
    }

}
