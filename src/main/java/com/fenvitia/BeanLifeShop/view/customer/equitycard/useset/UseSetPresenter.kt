/*
 * Relays equity card configuration requests from the view to DataSource on the io scheduler and
 * delivers the results to the view on the Android main thread. Building the presenter registers it
 * with the view through setPresenter, so the view gets its reference without keeping the
 * constructor result. Every request subscription goes into one CompositeDisposable, and
 * unsubscribe clears it to cancel pending calls.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.useset

import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostEquityCardBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class UseSetPresenter(
    val mDataSource: DataSource,
    val mView: UseSetContract.View
) : UseSetContract.Presenter {
    /**
     * Shared by both request methods; clear empties it but keeps it usable for later requests,
     * unlike dispose.
     */
    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetInterestConfiguration(card_id: String) {

        mCompositeDisposable.add(
            mDataSource.reqGetInterestConfiguration(card_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe({
                    mView.onGetInterestConfiguration(it)
                }, {
                    // ErrorUtils turns the failure into a message before it reaches the view.
                    val msg = ErrorUtils.handleError(it)
                    mView.onError(msg)
                })

        )
    }

    override fun reqConfigureInterestCard(postEquityCardBean: PostEquityCardBean) {
        mCompositeDisposable.add(
            mDataSource.reqConfigureInterestCard(postEquityCardBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe({
                    mView.onConfigureInterestCard()
                }, {
                    ErrorUtils.handleError(it)
                    mView.onError()
                })

        )
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }
}
