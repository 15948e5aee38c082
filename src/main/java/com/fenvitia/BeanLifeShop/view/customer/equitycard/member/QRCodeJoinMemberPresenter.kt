/*
 * Runs the recruitment requests from DataSource on the IO scheduler and hands each result to the
 * view on the Android main thread. Every subscription goes into one CompositeDisposable, so
 * unsubscribe can cancel all in-flight calls at once. Failures go to ErrorUtils.handleError rather
 * than to the view's showError.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.member

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class QRCodeJoinMemberPresenter(
    val mDataSource: DataSource,
    val mView: QRCodeJoinMemberContract.View
) :
    QRCodeJoinMemberContract.Presenter {

    /**
     * Runs before mCompositeDisposable is initialised, so a setPresenter that immediately called a
     * request method would hit a null container.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun reqGenerateMiniShareCode(sign_code: String, type: Int, source: String) {
        val disposable = mDataSource.reqGenerateMiniShareCode(sign_code = sign_code, type = type, source = source)
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe({
                mView.onGenerateMiniShareCode(it)
            }, {
                ErrorUtils.handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetShareMemberButtonStatus() {
        val disposable = mDataSource.reqGetShareMemberButtonStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe({
                mView.onGetShareMemberButtonStatus(it)
            }, {
                ErrorUtils.handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }


    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes every tracked subscription but keeps the container usable for later
        // requests.
        mCompositeDisposable.clear()
    }

}
