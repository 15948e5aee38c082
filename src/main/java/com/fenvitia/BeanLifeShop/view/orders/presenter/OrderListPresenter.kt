/*
 * Fetches one page of the store's orders with the given filters and search text and passes the
 * result to the list view, tagged with whether it came from search mode. Loading, threading and
 * disposal follow the same pattern as the other order presenters.
 */
package com.fenvitia.BeanLifeShop.view.orders.presenter

import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource
import com.fenvitia.BeanLifeShop.view.orders.contract.OrderListContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class OrderListPresenter(val mDataSource: MemberDataSource, val mView: OrderListContract.View): OrderListContract.Presenter {

    val mCompositeDisposable = CompositeDisposable()

    init {

        mView.setPresenter(this)
    }

    override fun reqGetOrderList(isSearchState: Boolean, page: Int, create_time_type: Int, type: Int, order_type: Int, status: Int, refund_status: Int, search: String) {

        mView.showLoading(true)
        // The fixed value 20 is sent right after page, and the store id goes last in this call's
        // argument order; isSearchState is not sent, only echoed back to the view.
        val disposable = mDataSource.reqGetOrderList(page, 20, create_time_type, type, order_type, status, refund_status, search, DataHelpUtil.getInstance().storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                            mView.showLoading(false)
                            mView.onGetOrderList(isSearchState, it)
                        },
                        {

                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
                            // Unlike the detail requests, a failure here is also reported to the
                            // view, carrying the same isSearchState as the request.
                            mView.onGetOrderError(isSearchState)
                        }
                )
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {

        mCompositeDisposable.clear()
    }

    override fun subscribe() {


    }
}
