/*
 * Runs each privileges-setting request from the DataSource on an IO thread and delivers the result
 * to the View on the Android main thread. Every subscription is added to one CompositeDisposable,
 * which unsubscribe clears. The constructor registers the presenter with the View through
 * setPresenter. Failures go to ErrorUtils.handleError, and only the save request also tells the
 * View through onError.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.privilegesset

import com.fenvitia.BeanLifeShop.data.bean.memberBean.PostEquityCardBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PrivilegesSetPresenter(dataSource: DataSource, view: PrivilegesSetContract.View) : PrivilegesSetContract.Presenter {
    val mDataSource: DataSource = dataSource
    val mView: PrivilegesSetContract.View = view

    override fun reqGetInterestConfiguration(card_id: String) {
        mDataSource.reqGetInterestConfiguration(card_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.onGetInterestConfiguration(it)
                }, {
                    ErrorUtils.handleError(it)
                }).run { mCompositeDisposable.add(this) }
    }

    override fun reqConfigureInterestCard(postEquityCardBean: PostEquityCardBean) {
        mDataSource.reqConfigureInterestCard(postEquityCardBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.onConfigureInterestCard()
                }, {
                    ErrorUtils.handleError(it)
                    mView.onError()
                }).run { mCompositeDisposable.add(this) }
    }

    override fun reqSystemInterestList(only_customize: String, only_system: String, only_open_option: String, need_group: String) {
        mDataSource.reqSystemInterestList(only_customize, only_system, only_open_option, need_group)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The request's own filter flags are passed back unchanged, so the View can
                    // match this result to the query that produced it.
                    mView.onGetCustomizeInterestList(it, only_customize, only_system)
                }, {
                    ErrorUtils.handleError(it)
                }).run { mCompositeDisposable.add(this) }
    }

    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Nothing starts here, so the View must call the req methods itself.
     */
    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes pending requests but keeps the container usable, so requests made after
        // unsubscribe are still tracked.
        mCompositeDisposable.clear()
    }
}
