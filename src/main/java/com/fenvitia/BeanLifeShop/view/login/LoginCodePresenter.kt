/*
 * Drives the verification-code login screen: each request method calls a DataSource method, runs
 * it on the RxJava io scheduler, delivers the result on the Android main thread and hands it to
 * the view. reqDetectSeller chains into reqGetCode for sellers, so the loading indicator it opens
 * is closed by reqGetCode's callbacks. Every subscription is held in mCompositeDisposable, which
 * unsubscribe clears without closing it, so new requests can still be added afterward.
 */
package com.fenvitia.BeanLifeShop.view.login

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LoginCodePresenter(val mDataSource: DataSource,
                   val mView: LoginCodeContract.View) : LoginCodeContract.Presenter {

    init {
        // The view receives this presenter before mCompositeDisposable below is initialized,
        // because Kotlin runs initializers in declaration order, so a request started from inside
        // setPresenter would find it null.
        this@LoginCodePresenter.mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // Disposing the pending subscriptions stops their callbacks from reaching the view.
        mCompositeDisposable.clear()
    }


    /** 登录*/
    override fun reqLogin(mobile: String, code: String) {
        mView.showLoading(true, "登录中")
        val disposable = mDataSource.reqLogin(mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The success path leaves the loading indicator as it is and only hands the
                    // result to the view.
                    mView.onLoginSuccess(it)
                }, Consumer {
                    mView.showLoading(false, "")
                    // Only a return value of -1 from handleError leads to the generic showError;
                    // any other value makes no further view call here.
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    /** 检测是否为商户*/
    override fun reqDetectSeller(mobile: String) {
        mView.showLoading(true, "验证码发送中")
        val disposable = mDataSource.reqDetectSeller(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Example: is_seller 1 keeps the loading indicator open and requests a code of
                    // type "user_verify_"; any other value, such as 0, closes it and passes the
                    // bean to onDetectSeller.
                    if (it.is_seller == 1) {
                        this@LoginCodePresenter.reqGetCode(mobile, "user_verify_")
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

    /** 获取验证码*/
    override fun reqGetCode(mobile: String, type: String) {
        // Opens no loading indicator of its own; both callbacks close one, such as the one
        // reqDetectSeller opened.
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

    /** 获取门店列表*/
    override fun reqStoreList() {
        // Like reqGetCode, this only hides the loading indicator and never shows it.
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
}
