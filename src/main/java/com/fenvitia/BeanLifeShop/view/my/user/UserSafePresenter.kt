/*
 * Drives the account-safety screen. Each request method shows the loading indicator, runs a
 * DataSource call on the IO scheduler and handles the result on the main thread. It hides the
 * indicator before calling back into the view. The init block registers this presenter with its
 * view. Subscriptions are collected in one container so unsubscribe can cancel pending work when
 * the view goes away.
 */
package com.fenvitia.BeanLifeShop.view.my.user

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UserSafePresenter  constructor(val mDataSource: DataSource, val mView: UserSafeContract.View) : UserSafeContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * 获取用户信息
     */
    override fun reqMyUserData(store_id: String) {
        mView.showLoading(true)
        // The !! throws a NullPointerException at once if the data source returns null, before any
        // subscription is made.
        val disposable = mDataSource.reqMyUserData(store_id)!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.onMyUserData(bean)
                }){
                    t: Throwable ->
                    mView.showLoading(false)
                    // Only a -1 result from ErrorUtils.handleError leads to the generic error
                    // view; for any other result the view gets no further call here.
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                }
        // Kept so unsubscribe can dispose the call if the screen closes before the response
        // arrives, which stops callbacks into a view that is gone.
        mCompositeDisposable.add(disposable)
    }

    /**
     * 绑定微信
     */
    override fun reqBindingWeChat(store_id: String, union_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqBindingWeChat(store_id, union_id)!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onBindingWeChat()
                }) { t: Throwable ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                }
        mCompositeDisposable.add(disposable)
    }

    /**
     * 解绑微信
     */
    override fun reqUnBindingWeChat(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqUnBindingWeChat(store_id)!!
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onUnBindingWeChat()
                }) { t: Throwable ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                }
        mCompositeDisposable.add(disposable)
    }

    /**
     * 微信登陆获取token
     */
    override fun reqAccessToken(code: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqAccessToken(code)
        mCompositeDisposable.add(disposable!!.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({bean ->
                    mView.showLoading(false)
                    // Login failure arrives inside a successful response, so it is checked on the
                    // bean's errcode rather than in the error handler: 0 means success, and any
                    // other value passes errmsg to the view.
                    if (bean.errcode == 0) {
                        mView.onWxLoginSuccess(bean)
                    } else {
                        mView.onWxLoginFailure(bean.errmsg)
                    }
                }) { t: Throwable ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                })
    }

    override fun subscribe() {}
    override fun unsubscribe() {
        // clear disposes every held subscription but leaves the container usable, so requests made
        // afterwards are still tracked.
        mCompositeDisposable.clear()
    }

}
