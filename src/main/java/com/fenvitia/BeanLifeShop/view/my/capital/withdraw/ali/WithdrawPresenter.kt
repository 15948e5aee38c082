/*
 * Sends the pay-password check on an IO thread and reports back on the main thread, hiding the
 * loading view on both outcomes. Success calls the view's onVerify, and each request's
 * subscription is kept so that unsubscribe can clear it.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.withdraw.ali

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class WithdrawPresenter constructor(val mDataSource: DataSource, val mView : WithdrawContract.View ) : WithdrawContract.Presenter{

    /**
     * Registers itself with the view, which is how the activity receives its presenter.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable : CompositeDisposable = CompositeDisposable()

    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun reqPayPasswordVerify(store_id: String, pay_password: String) {

        mView.showLoading(true)

        val disposable = mDataSource.reqPayPasswordVerify(store_id,pay_password,"2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    mView.showLoading(false)

                    mView.onVerify()
                },{
                    mView.showLoading(false)
                    // Other error results only hide the loading view here.
                    if (ErrorUtils.handleError(it) == -1) {
                        //无网络
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }
}
