/*
 * Runs the printer list, add and unbind requests for a store through a MemberDataSource and
 * reports each outcome to the MatchPrintContract view. Every request calls showLoading(true), runs
 * the data source call on the io scheduler and delivers to the main thread. There, both the
 * success and the error path first call showLoading(false); success goes to the matching view
 * callback and errors go to ErrorUtils. Each subscription is kept in one CompositeDisposable so
 * unsubscribe can cancel whatever is still in flight.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.print

import com.fenvitia.BeanLifeShop.data.bean.memberBean.PrintersListBean
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Constructing the presenter is all the wiring a view needs: init passes this to
 * view.setPresenter, so the caller need not keep the returned instance.
 */
class MatchPrintPresenter(dataSource: MemberDataSource, view: MatchPrintContract.View) : MatchPrintContract.Presenter {


    val mDataSource: MemberDataSource
    val mView: MatchPrintContract.View
    val mCompositeDisposable: CompositeDisposable

    init {
        this.mDataSource = dataSource
        this.mView = view
        this.mView.setPresenter(this)
        this.mCompositeDisposable = CompositeDisposable()
    }

    override fun getPrinters(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.getPrinters(
            store_id
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<PrintersListBean>> {
                override fun accept(it: List<PrintersListBean>) {
                    mView.showLoading(false)
                    mView.onGetPrintersSuccess(it)
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    mView.showLoading(false)
                    // Failures are passed to ErrorUtils; no success callback runs, and the
                    // showLoading(false) above ends the view's refresh.
                    ErrorUtils.handleError(throwable)
                }
            })
        // Kept so unsubscribe can drop the callbacks if the request is still running when the view
        // goes away.
        mCompositeDisposable.add(disposable)
    }

    /**
     * The result value is passed unchanged to onAddPrintersSuccess; nothing here reloads the list.
     */
    override fun addPrinter(store_id: String, sn: String,name:String) {
        mView.showLoading(true)
        val disposable = mDataSource.addPrinter(
            store_id, sn,name
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(it: Any) {
                    mView.showLoading(false)
                    mView.onAddPrintersSuccess(it)
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    mView.showLoading(false)
                    ErrorUtils.handleError(throwable)
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * On success the view gets onDelPrinterSuccess, which in MatchPrintActivity triggers a fresh
     * getPrinters.
     */
    override fun delPrinter(store_id: String, sn: String) {
        mView.showLoading(true)
        val disposable = mDataSource.delPrinter(
            store_id, sn
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(it: Any) {
                    mView.showLoading(false)
                    mView.onDelPrinterSuccess(it)
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    mView.showLoading(false)
                    ErrorUtils.handleError(throwable)
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * clear, not dispose, cancels pending requests but leaves the composite usable, so later calls
     * can still add subscriptions.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }
}
