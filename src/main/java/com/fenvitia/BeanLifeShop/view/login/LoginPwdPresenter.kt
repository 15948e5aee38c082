/*
 * Runs the sub-account login on the io scheduler and reports the outcome to the view on the main
 * thread, keeping the subscription in mCompositeDisposable until unsubscribe clears it.
 */
package com.fenvitia.BeanLifeShop.view.login

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LoginPwdPresenter(val mDataSource: DataSource,
                        val mView: LoginPwdContract.View) : LoginPwdContract.Presenter {

    init {
        this@LoginPwdPresenter.mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {}

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }


    override fun reqSubAccountLogin(nickname: String, password: String, device_no: String, isAdd: Boolean) {
        mView.showLoading(true, "登录中...")
        val disposable = mDataSource.reqSubAccountLogin(nickname, password, device_no, isAdd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false, "")
                    // A reply with code 850 passes sub_mobile, or an empty string when it is null,
                    // to onSubAccountLoginError; any other code counts as success.
                    if (it?.code == 850) mView.onSubAccountLoginError(it?.sub_mobile ?: "") // 返回850时交由界面处理
                    else mView.onSubAccountLogin()
                }, Consumer {
                    mView.showLoading(false, "")
                    // Unlike the other login presenters, every handleError result, including -1,
                    // is forwarded with the nickname to onShowError.
                    val code = ErrorUtils.handleError(it)
                    mView.onShowError(nickname, code)
                })
        mCompositeDisposable.add(disposable)
    }
}
