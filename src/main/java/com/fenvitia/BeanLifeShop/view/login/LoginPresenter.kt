/*
 * Backs the login screen with five requests: code login, verification code, store list, WeChat
 * access token and WeChat login. Each method shows loading, runs its DataSource call on the io
 * scheduler, hides loading on the main thread and then passes the result or failure to the view.
 * Failures go through ErrorUtils.handleError and reach showError only when it returns -1. All
 * subscriptions share mCompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.login

import com.blankj.utilcode.util.SPUtils
import com.fenvitia.BeanLifeShop.base.ConstStr
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LoginPresenter(val mDataSource: DataSource,
                   val mView: LoginContract.View) : LoginContract.Presenter {

    init {
        // Runs before mCompositeDisposable is initialized, so the view must not start a request
        // inside setPresenter.
        this@LoginPresenter.mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }


    /** 登录*/
    override fun reqLogin(mobile: String, code: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqLogin(mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    // The value -1L is stored under ConstStr.TIME_BANK_CODE before onLoginSuccess
                    // runs, so the view already sees it when it reacts; reqWxLogin does not write
                    // it.
                    SPUtils.getInstance().put(ConstStr.TIME_BANK_CODE, -1L)
                    mView.onLoginSuccess(it)
                }, Consumer {
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    /** 获取验证码*/
    override fun reqGetCode(mobile: String, type: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetCode(mobile, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onGetCodeSuccess()
                }, Consumer {
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    /** 获取门店列表*/
    override fun reqStoreList() {
        // Unlike the code-screen presenter, this one opens the loading indicator itself before the
        // store-list request.
        mView.showLoading(true)
        val disposable = mDataSource.reqStoreList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onStoreList(it)
                }, Consumer {
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    /** 通过code换取access_token*/
    override fun reqAccessToken(code: String) {
        mView.showLoading(true)
        // This subscription is added to mCompositeDisposable, so unsubscribe can cancel it.
        val disposable = mDataSource.reqAccessToken(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    // The stream succeeds for any reply the data source returns, so the reply's
                    // own errcode decides: 0 goes to onWxLoginSuccess, any other value sends
                    // errmsg to onWxLoginFailure.
                    if (it.errcode == 0) {
                        mView.onWxLoginSuccess(it)
                    } else {
                        mView.onWxLoginFailure(it.errmsg)
                    }
                }, Consumer {
                    // On a stream error, loading is hidden and the error is handled as elsewhere.
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    /** 微信登录*/
    override fun reqWxLogin(union_id: String, nickname: String, headimgurl: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqWxLogin(union_id, nickname, headimgurl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    // The WeChat login result goes to the same onLoginSuccess as the code login,
                    // so the view handles both through one path.
                    mView.onLoginSuccess(it)
                }, Consumer {
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }
}
