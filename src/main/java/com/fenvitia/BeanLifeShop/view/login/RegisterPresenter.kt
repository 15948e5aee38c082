/*
 * Runs the register screen's network requests through mDataSource on the IO scheduler and delivers
 * each result to mView on the Android main thread. Every request follows the same shape: it shows
 * or keeps the loading dialog, subscribes, and hides the dialog in both the success and the error
 * branch. Errors go to ErrorUtils, and showError is called only when handleError returns -1. Each
 * subscription is added to mCompositeDisposable, so unsubscribe cancels whatever is still in
 * flight. reqDetectSeller can hand off to reqGetCode, which then takes over closing the dialog.
 */
package com.fenvitia.BeanLifeShop.view.login

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class RegisterPresenter(val mDataSource: DataSource, val mView: RegisterContract.View) : RegisterContract.Presenter {

    /**
     * Holds every live request; clear in unsubscribe disposes them without closing the container,
     * so later requests can still be added to it.
     */
    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqLogin(mobile: String, code: String) {
        mView.showLoading(true, "注册中")
        val disposable = mDataSource.reqLogin(mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false, "注册成功")
                    mView.onLoginSuccess(it)
                }, Consumer {
                    mView.showLoading(false, "")
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetCode(mobile: String, type: String) {
        // No dialog is opened here, yet both branches hide it, which lets reqDetectSeller leave
        // its own dialog open and have this request close it.
        val disposable = mDataSource.reqGetCode(mobile, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false, "")
                    mView.onGetCodeSuccess()
                }, Consumer {
                    mView.showLoading(false, "")
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqStoreList() {
        mView.showLoading(true, "注册中")
        val disposable = mDataSource.reqStoreList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false, "")
                    mView.onStoreList(it)
                }, Consumer {
                    mView.showLoading(false, "")
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqDetectSeller(mobile: String) {
        mView.showLoading(true, "验证码发送中")
        val disposable = mDataSource.reqDetectSeller(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // For is_seller 0 the dialog stays up and a code request with type
                    // user_verify_ follows, so the view gets onGetCodeSuccess instead of
                    // onDetectSeller; any other value hides the dialog and reports the result
                    // through onDetectSeller.
                    if (it.is_seller == 0) {
                        reqGetCode(mobile, "user_verify_")
                    } else {
                        mView.showLoading(false, "")
                        mView.onDetectSeller(it)
                    }
                }, Consumer {
                    mView.showLoading(false, "")
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
