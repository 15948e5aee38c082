/*
 * Presenter for the invitation screen of the united interest card. Each request method calls
 * DataSource on an IO thread, then passes the result, or the handled error, to the view on the
 * Android main thread. Every subscription is kept in one CompositeDisposable, so unsubscribe()
 * cancels all pending requests at once, and their callbacks stop reaching the view.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.customer.equitycard.Invited.contract.InvitedUnitedEdContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class InvitedUnitedEdPresenter(
        val mDataSource: DataSource,
        val mView: InvitedUnitedEdContract.View
) : InvitedUnitedEdContract.Presenter {

    /**
     * This registers the presenter with the view before mCompositeDisposable is initialized, so
     * the view must not start a request from inside setPresenter.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {
    }

    /**
     * clear() disposes the held requests but leaves the container usable, so requests made later
     * are still tracked.
     */
    override fun unsubscribe() {
        this.mCompositeDisposable.clear()
    }

    override fun reqUnitedInterestConfiguration(card_id: String, need_basic_info: String, need_invited_log: String, need_interest_list: String, need_description: String) {
        val disposable = this.mDataSource.reqUnitedInterestConfiguration(card_id, need_basic_info, need_invited_log, need_interest_list, need_description)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.onGetInterestConfiguration(it)
                }, Consumer {
                    mView.onError(ErrorUtils.handleError(it))
                })
        this.mCompositeDisposable.add(disposable)
    }

    override fun reqChangeInvitedStatus(msg_id: String, card_id: String, status: String) {
        val disposable = this.mDataSource.reqChangeInvitedStatus(msg_id, card_id, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // The view receives the status that was sent, not anything from the response,
                    // so it treats any successful reply as the server accepting that status.
                    mView.onChangeInvitedStatus(status)
                }, Consumer {
                    mView.onError(ErrorUtils.handleError(it))
                })
        this.mCompositeDisposable.add(disposable)
    }

    override fun reqGetInvitedStatus(msg_id: String, card_id: String) {
        val disposable = this.mDataSource.reqGetInvitedStatus(msg_id, card_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.onGetInvitedStatus(it)
                }, Consumer {
                    mView.onError(ErrorUtils.handleError(it))
                })
        this.mCompositeDisposable.add(disposable)
    }
}
