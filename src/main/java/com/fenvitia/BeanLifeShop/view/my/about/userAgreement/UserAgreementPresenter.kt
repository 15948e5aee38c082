/*
 * Fetches the user agreement on an IO thread and sends the DataBean to the view on the main
 * thread. Building the presenter registers it with its view. The loading indicator is shown before
 * the request and hidden on both success and failure. The subscription is kept in a
 * CompositeDisposable that unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.my.about.userAgreement

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UserAgreementPresenter(val mDataSource: DataSource,
                             val mView: UserAgreementContract.View) : UserAgreementContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun reqUserAgreement() {
        mView.showLoading(true)
        val disposable = mDataSource.reqUserAgreement().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onUserAgreement(it)

                }, {
                    mView.showLoading(false)
                    val error = ErrorUtils.handleError(it)
                    // The network error toast appears only when handleError returns -1; other
                    // failures just hide the loader.
                    if (error == -1) mView.showError()
                })
        mCompositeDisposable.add(disposable)
    }
}
