/*
 * Loads mark cashier data for a view: a monthly summary and a paged details list. Each request
 * turns loading on, calls the DataSource on the IO scheduler and handles the result on the main
 * thread. Loading is turned off on both success and error. Every subscription joins one
 * CompositeDisposable, which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.my.capital.mark

import com.fenvitia.BeanLifeShop.data.bean.BillInfoBean
import com.fenvitia.BeanLifeShop.data.bean.MarkCashierListBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MarkPriceRecordPresenter(dataSource: DataSource, view: MarkPriceRecordContract.View) : MarkPriceRecordContract.Presenter {

    val mDataSource: DataSource = dataSource
    val mView: MarkPriceRecordContract.View = view
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Registers with the view during construction, so the view has its presenter before it can
     * trigger any request.
     */
    init {
        mView.setPresenter(this)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear() disposes pending requests but leaves the container usable, so requests made
        // afterwards are still tracked.
        mCompositeDisposable.clear()
    }

    override fun reqGetMonthMarkCashier(store_id: String, start_time: String, end_time: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetMonthMarkCashier(store_id, start_time, end_time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BillInfoBean> { t ->
                    mView.showLoading(false)
                    mView.onGetMonthMarkCashier(t)
                }, Consumer<Throwable> {
                    mView.showLoading(false)
                    // The generic error is shown only when handleError returns -1; any other
                    // return value skips showError.
                    if (ErrorUtils.handleError(it) == -1) mView.showError()
                })
        // Tracked so unsubscribe can cancel it and a late response cannot reach a view that has
        // gone.
        mCompositeDisposable.add(disposable)
    }

    /**
     * page and type pass straight through; no paging state is kept here, so the caller tracks the
     * page number.
     */
    override fun reqGetMarkCashierDetailsList(store_id: String, start_time: String, end_time: String, page: Int, type: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetMarkCashierDetailsList(store_id, start_time, end_time, page, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<MarkCashierListBean> { t ->
                    mView.showLoading(false)
                    mView.onGetMarkCashierDetailsList(t)
                }, Consumer<Throwable> {
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(it) == -1) mView.showError()
                })
        mCompositeDisposable.add(disposable)
    }

}
