/*
 * Submits the gift order through the member data source and hands the outcome back to the view. It
 * registers itself with the view at construction. The request runs on the io scheduler and is
 * observed on the main thread. Loading is switched off on both the success and the error path, and
 * errors go to ErrorUtils. Each subscription is kept in the composite so that unsubscribe can drop
 * pending callbacks.
 */
package com.fenvitia.BeanLifeShop.view.checkout.settle.freegift

import android.annotation.SuppressLint

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FreeGoodsSettlementPresenter(
        dataSource: MemberDataSource,
        view: FreeGoodsSettlementContract.View
) : FreeGoodsSettlementContract.Presenter {

    val mDataSource: MemberDataSource = dataSource
    val mView: FreeGoodsSettlementContract.View = view
    val mCompositeDisposable: CompositeDisposable
    init {
        // Runs during construction, so the view holds this presenter as soon as it is built.
        mView.setPresenter(this)
        this.mCompositeDisposable = CompositeDisposable()

    }
    override fun subscribe() {}

    override fun unsubscribe() {
        // clear disposes pending requests but keeps the composite usable, so a later
        // addGiveawayOrder can still add new ones.
        mCompositeDisposable.clear()
    }

    @SuppressLint("CheckResult")
    override fun addGiveawayOrder(code: String, salesperson_id: String, remark: String) {
        mView.showLoading(true)
        // Adding the subscription to the composite ties its lifetime to unsubscribe.
        mCompositeDisposable.add(mDataSource.addGiveawayOrder(code,salesperson_id,remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it ->
                    mView.showLoading(false)
                    mView.onAddGiveawayOrder(it)

                }, {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
        )
    }

}
