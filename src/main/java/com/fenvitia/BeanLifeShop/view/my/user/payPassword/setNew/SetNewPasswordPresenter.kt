/*
 * Sends the set or change pay-password request for the bound view. The request is subscribed on
 * the IO scheduler and its result is delivered on the Android main thread. Every outcome hides the
 * loading indicator. Success calls onChangePayPassword. Errors go through ErrorUtils, and the
 * generic error is shown only when that returns -1. Subscriptions collect in a CompositeDisposable
 * that unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.my.user.payPassword.setNew

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SetNewPasswordPresenter(
    val mDataSource: DataSource,
    val mView: SetNewPasswordContract.View
) : SetNewPasswordContract.Presenter {

    val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here is what gives the view its presenter, so constructing this object is
        // enough to wire the pair.
        mView.setPresenter(this)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // Clearing disposes any in-flight request, so neither callback reaches the view
        // afterwards, but the container stays reusable.
        mCompositeDisposable.clear()
    }

    /**
     * 设置/修改 - 支付密码
     */
    override fun reqChangePayPassword(
        store_id: String, mobile: String, code: String,
        type: String, pay_password: String, old_password: String
    ) {
        // Both the success and error consumers turn this off again, so the indicator never stays
        // on after the request ends.
        mView.showLoading(true)

        val disposable =
            mDataSource.reqChangePayPassword(store_id, mobile, code, type, pay_password, old_password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)

                    mView.onChangePayPassword()
                },
                    Consumer {
                        mView.showLoading(false)
                        // Other return values are taken as handled inside ErrorUtils, so no
                        // generic message is added.
                        if (ErrorUtils.handleError(it) == -1) {
                            mView.showError()
                        }
                    })
        // Tracked so unsubscribe can dispose it.
        mCompositeDisposable.add(disposable)
    }

}
