/*
 * Keeps the data source and the view, and registers itself on the view during construction. It
 * also collects subscriptions in a CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.tools.alliance

import com.fenvitia.BeanLifeShop.data.http.common.DataSource

import io.reactivex.disposables.CompositeDisposable

class MerchantAlliancePresenter(val mDataSource: DataSource, val mView: MerchantAllianceContract.View) : MerchantAllianceContract.Presenter {
    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes the held subscriptions but leaves the container usable for new ones.
        mCompositeDisposable.clear()
    }
}
