/*
 * Sends the verification-code request and the phone check for the phone-change flow through the
 * data source. Each call runs on an IO thread and its result is delivered to the view on the main
 * thread. The constructor registers itself with the view. Each request turns the view's loading
 * indicator on and then off, and reports either success or a generic error. Pending requests share
 * one CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.my.user.changePhone

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ChangePhonePresenter (val mDataSource: DataSource,
                            val mView: ChangePhoneContract.View):
        ChangePhoneContract.Presenter{

    /**
     * Holds every in-flight request so unsubscribe can cancel them together. clear() leaves the
     * container usable for later requests.
     */
    val mCompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }


    /**
     * 获取验证码
     */
    override fun reqGetCode(mobile: String ,type: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetCode(mobile,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetCodeSuccess()
                }, {
                    mView.showLoading(false)
                    // The view shows its generic network error only when handleError returns -1.
                    // Any other return value shows nothing from here.
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * 手机号效验
     */
    override fun reqPhoneVerify(store_id: String, mobile: String, code: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqPhoneVerify(store_id, mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onVerifySuccess()
                }, {
                    mView.showLoading(false)
                    // Same error rule as reqGetCode: only a -1 from handleError leads to the
                    // generic error.
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }





    override fun unsubscribe() {
        // Cancels pending requests so their callbacks no longer reach the view.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }
}
