/*
 * Runs the two AccountSafeContract requests on an IO thread and delivers results on the Android
 * main thread, showing the view's loading indicator before each call and hiding it in both
 * outcomes. Every subscription goes into one CompositeDisposable, and unsubscribe clears it so
 * pending results stop reaching the view. Construction registers the presenter with the view.
 */
package com.fenvitia.BeanLifeShop.view.login.verify

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AccountSafePresenter(val mDataSource: DataSource, val mView: AccountSafeContract.View) : AccountSafeContract.Presenter {
    override fun reqAddSubAccount(
        nickname: String,
        password: String,
        mobile: String,
        code: String,
        device_no: String,
        isAdd: Boolean
    ) {
        mView.showLoading(true, "正在登录")
        mCompositeDisposable.add(
            mDataSource.reqAddSubAccount(nickname, password, mobile, code, device_no, isAdd)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    mView.showLoading(false, "")
                    mView.onLoginSuccess(it)
                }, Consumer {
                    mView.showLoading(false, "")
                    // The view gets back the nickname it submitted, together with the integer
                    // ErrorUtils derives from the throwable.
                    mView.onSubAccountLoginError(nickname, ErrorUtils.handleError(it))
                })
        )
    }

    override fun reqGetCode(
        mobile: String, type: String
    ) {
        mView.showLoading(true, "正在发送")
        mCompositeDisposable.add(
            mDataSource.reqGetCode(mobile,type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                    mView.showLoading(false, "")
                    mView.onGetCodeSuccess()
                }, Consumer {
                    mView.showLoading(false, "")
                    // The result of handleError is not forwarded here, so on failure the view only
                    // sees the loading indicator hidden.
                    ErrorUtils.handleError(it)
                })
        )
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so mCompositeDisposable
     * already exists when the view receives this presenter. If this block sat above the property
     * and setPresenter started a request, the container would still be null.
     */
    init {
        mView.setPresenter(this)
    }
}
