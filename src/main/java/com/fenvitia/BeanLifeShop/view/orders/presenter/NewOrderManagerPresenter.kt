/*
 * Loads the order filters for the current store and hands them to the view. Construction registers
 * the presenter with the view. reqGetOrderFilters shows the loader and runs the request on an IO
 * thread. Back on the main thread it hides the loader, then either delivers the list or passes the
 * error to ErrorUtils. Each subscription is kept in mCompositeDisposable until unsubscribe clears
 * it.
 */
package com.fenvitia.BeanLifeShop.view.orders.presenter

import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource
import com.fenvitia.BeanLifeShop.view.orders.contract.NewOrderManagerContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class NewOrderManagerPresenter(val mDataSource: MemberDataSource, val mView: NewOrderManagerContract.View): NewOrderManagerContract.Presenter{

    /**
     * Holds in-flight requests so unsubscribe can cancel them all; clear leaves the container
     * reusable for later requests.
     */
    val mCompositeDisposable = CompositeDisposable()

    init {

        mView.setPresenter(this)
    }

    override fun reqGetOrderFilters() {

        mView.showLoading(true)
        val disposable = mDataSource.reqGetOrderFilters(DataHelpUtil.getInstance().storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                            mView.showLoading(false)
                            mView.onGetOrderFilters(it)
                        },
                        {

                            mView.showLoading(false)
                            ErrorUtils.handleError(it)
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
