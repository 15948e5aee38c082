/*
 * A presenter that runs the code-request and code-verify calls on the IO scheduler and reports
 * their results on the main thread. Each call shows loading first and hides it on success or
 * failure. Disposables are gathered so unsubscribe can cancel pending requests.
 */
package com.fenvitia.BeanLifeShop.view.my.user.payPassword.forget

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ForgetPasswordPresenter(val mDataSource: DataSource, val mView: ForgetPasswordContract.View) : ForgetPasswordContract.Presenter{

    val mCompositeDisposable: CompositeDisposable

    init {
        // The view gets its presenter reference during construction.
        mView.setPresenter(this)
        mCompositeDisposable=CompositeDisposable()
    }

    override fun reqGetCode(mobile: String, type: String) {
        mView.showLoading(true)
        val disposable=mDataSource.reqGetCode(mobile, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onGetCodeSuccess()
            }, {
                mView.showLoading(false)
                // An error is shown only when handleError returns -1; other results show nothing
                // here.
                if (ErrorUtils.handleError(it) == -1)
                    mView.showError()
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqPayPasswordCodeVerify(store_id: String, mobile: String, code: String) {
        mView.showLoading(true)
        val disposable=mDataSource.reqPayPasswordCodeVerify(store_id, mobile, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onVerifySuccess()
            }, {
                mView.showLoading(false)
                if (ErrorUtils.handleError(it) == -1)
                    mView.showError()
            })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes pending requests but keeps the container usable for later requests.
        mCompositeDisposable.clear()
    }
}
