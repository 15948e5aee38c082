/*
 * Runs the new-phone flow's network calls: requesting a verification code, and submitting the new
 * number with its code. Each goes through the data source on an IO thread, and its result is
 * observed on the main thread. The constructor hands itself to the view. Both requests turn the
 * view's loading indicator on and off, and both keep their subscriptions in one
 * CompositeDisposable that unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.my.user.changePhone.setNew

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SetNewPhonePresenter (val mDataSource: DataSource,
                            val mView: SetNewPhoneContract.View):
        SetNewPhoneContract.Presenter{
    
    val mCompositeDisposable = CompositeDisposable()
    
    init {
        mView.setPresenter(this)
    }


    /**
     * 获取验证码
     */
    override fun reqGetCode(mobile: String ,type: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetCode(mobile ,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetCodeSuccess()
                }, {
                    mView.showLoading(false)
                    // The generic network error appears only when handleError returns -1. Any
                    // other value shows nothing from here.
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }


    /**
     * 更换手机号
     */
    override fun reqChangePhone(store_id: String, mobile: String, code: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqChangePhone(store_id, mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onChangePhoneSuccess()
                }, {
                    mView.showLoading(false)
                    // Unlike reqGetCode, this path converts the failure with handleErrorCode and
                    // passes its message to the view's dialog variant. That variant shows nothing
                    // when the message is null.
                    val e = ErrorUtils.handleErrorCode(it)
                    mView.showError(e.message)

                })
        mCompositeDisposable.add(disposable)
    }



    override fun unsubscribe() {
        // Cancels pending requests so their callbacks stop reaching the view. The presenter can
        // still issue new requests afterwards.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }
}
