/*
 * Holds the data source and view, registers itself with the view on construction, and gathers
 * subscriptions in one CompositeDisposable. subscribe starts nothing.
 */
package com.fenvitia.BeanLifeShop.view.customer.recharge

import com.fenvitia.BeanLifeShop.data.http.common.DataSource

import io.reactivex.disposables.CompositeDisposable

class MemberPayPresenter (
        dataSource: DataSource,
        view: MemberPayContract.View
) : MemberPayContract.Presenter{

    val mDataSource: DataSource = dataSource
    val mView: MemberPayContract.View = view

    val mCompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear() disposes the current subscriptions but, unlike dispose(), lets the container
        // accept new ones.
        mCompositeDisposable.clear()
    }

}
