/*
 * Fetches the standards of a store and passes them to the view. It uses the same loading, thread
 * switch and error path as the other presenters here.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.StandardListContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class StandardListPresenter(val mDataSource: DataSource,
                            val mView: StandardListContract.View) : StandardListContract.Presenter {

    val mCompositeDisposable = CompositeDisposable()

    init {
        // Called after mCompositeDisposable is set, since Kotlin runs property initializers and
        // init blocks in declaration order.
        mView.setPresenter(this)
    }

    override fun reqGetStandards(store_id: String) {
        mView.showLoading(true)
        val disposable1 = mDataSource.reqGetStandards(store_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items ->
                    mView.showLoading(false)
                    mView.onGetStandards(items)
                }) { error ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(error)
                }
        mCompositeDisposable.add(disposable1)
    }

    override fun unsubscribe() {
        // clear, unlike dispose, leaves the container open, so reqGetStandards can still be called
        // after unsubscribe.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }

}
