/*
 * Loads one page of a member's bills for the view. The presenter registers itself with the view
 * when it is built. It runs the data-source request on the IO scheduler and delivers the result or
 * error on the main thread. Each subscription goes into a shared composite so that unsubscribe can
 * cancel requests still running.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MemberBillListPresenter(
    val mDataSource: MemberDataSource,
    val mView: MemberBillListContract.View
) : MemberBillListContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    /**
     * The page number goes out as a string, so page 2 is sent as "2". Loading is switched off in
     * both branches before the result or the error is passed on.
     */
    override fun reqBillList(store_id: String, member_id: String, per_page: String, page: Int) {
        mView.showLoading(true)
        val disposable =
            mDataSource.reqBillList(store_id, member_id, per_page, page.toString()).subscribeOn(
                Schedulers.io()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.showLoading(false)
                    mView.onBillList(it)
                }, Consumer {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                    mView.showNetError()
                })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes pending requests but keeps the composite usable, so later reqBillList
        // calls can still add to it.
        mCompositeDisposable.clear()
    }
}
