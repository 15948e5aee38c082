/*
 * Fetches a page of recharge records from MemberDataSource and hands it to the view. Each request
 * first shows loading, runs off the main thread, and delivers success or failure back on the main
 * thread. Each subscription joins one shared CompositeDisposable, so unsubscribe can drop pending
 * work.
 */
package com.fenvitia.BeanLifeShop.view.customer.detail

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CashInDetailPresenter(
    dataSource: MemberDataSource,
    view: CashInDetailContract.View
) : CashInDetailContract.Presenter {


    val mDataSource = dataSource
    val mView = view
    val mCompositeDisposable: CompositeDisposable

    init {
        // The view gets its presenter here, so the constructor alone wires both sides.
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqRechargeList(store_id: String  ,member_id: String,per_page: String,page: Int) {
        mView.showLoading(true)

        // The page is passed to the data source as a string, so 2 becomes "2".
        mCompositeDisposable.add(
            mDataSource.reqRechargeList(store_id ,member_id,per_page,page.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        mView.showLoading(false)
                        mView.onRechargeList(it)
                    },
                    Consumer {
                        mView.showLoading(false)
                        // ErrorUtils handles the error; the view is told so that it ends its
                        // refresh or load-more.
                        ErrorUtils.handleError(it)
                        mView.showNetError()
                    })
        )
    }

    override fun subscribe() {
    }

    override fun unsubscribe() {
        // clear disposes pending requests but leaves the container usable for later calls.
        mCompositeDisposable.clear()
    }
}
