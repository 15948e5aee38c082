/*
 * Serves the united-card detail screen by fetching the card's configuration and switching the
 * card's status. Both requests run on the io scheduler and report on the main thread. Failures
 * become an integer code through ErrorUtils.handleError and go to onError. Neither request shows a
 * loading state. Subscriptions collect in mCompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.presenter

import com.fenvitia.BeanLifeShop.data.bean.UnitedInterestConfigurationBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.contract.InvitedUnitedDetailContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class InvitedUnitedDetailPresenter(dataSource: DataSource, view: InvitedUnitedDetailContract.View) :
    InvitedUnitedDetailContract.Presenter {
    val mView: InvitedUnitedDetailContract.View = view
    val mDataSource: DataSource = dataSource
    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqUnitedInterestConfiguration(
        card_id: String,
        need_basic_info: String,
        need_invited_log: String,
        need_interest_list: String,
        need_description: String
    ) {
        // The need_* strings pass through unchanged, and the presenter does not interpret them.
        val interSubscriber = mDataSource.reqUnitedInterestConfiguration(
            card_id,
            need_basic_info,
            need_invited_log,
            need_interest_list,
            need_description
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: UnitedInterestConfigurationBean ->
                mView.onGetInterestConfiguration(result)
            },
                { throwable: Throwable ->
                    val error = ErrorUtils.handleError(throwable)
                    mView.onError(error)
                })
        mCompositeDisposable.add(interSubscriber)
    }

    override fun reqInvalidInterestCard(card_id: String, status: String) {
        // toggle: "1" becomes "2", anything else becomes "1"
        val wantStatus = if (status == "1") {
            "2"
        } else {
            "1"
        }
        // The reply body is ignored and the view gets the status that was sent. A current status
        // of "1" sends and reports "2", and "2" or any other value sends and reports "1".
        val interSubscriber = mDataSource.reqInvalidInterestCard(card_id, wantStatus)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _: Any -> mView.onInvalidInterestCard(wantStatus)
            }) { throwable: Throwable ->
                val error = ErrorUtils.handleError(throwable)
                mView.onError(error)
            }
        mCompositeDisposable.add(interSubscriber)

    }

    override fun subscribe() {}
    override fun unsubscribe() {
        // clear cancels pending requests so that no result or error reaches the view afterwards,
        // and the presenter can still start new requests.
        mCompositeDisposable.clear()
    }
}
