/*
 * Loads one page of library goods for a store, filtered by a search string, and hands it to the
 * view. The presenter registers itself with the view when it is built and runs each request off
 * the main thread. Every subscription goes into one container, which unsubscribe empties.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.SelectGoodsContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SelectGoodsPresenter(val mDataSource: DataSource, val mView: SelectGoodsContract.View) : SelectGoodsContract.Presenter {

    /**
     * Declared before init, so it already exists if the view calls back into the presenter during
     * setPresenter.
     */
    val mCompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    override fun reqGetLibraryGoodsList(store_id: String, page: Int, search: String, per_page: Int) {

        mView.showLoading(true)

        // The fourth argument is always a fixed 1, whatever the caller passes.
        val disposable1 = mDataSource.reqGetLibraryGoodsList(store_id, page, search, 1, per_page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.onGetLibraryGoodsList(bean)
                }) { error ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(error)
                }
        mCompositeDisposable.add(disposable1)
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }

}
