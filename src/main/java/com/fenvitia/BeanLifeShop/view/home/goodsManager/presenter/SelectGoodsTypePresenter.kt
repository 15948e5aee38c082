/*
 * Loads goods categories and the first add-goods step for the view. Each call shows the loading
 * indicator, runs the request on the IO scheduler, and hides the indicator on the main thread
 * before reporting. Errors go through ErrorUtils.handleError: only a result of -1 makes the view
 * show its error, and any other result just hides the indicator.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.home.goodsManager.contract.SelectGoodsTypeContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SelectGoodsTypePresenter (val mDataSource: DataSource, val mView: SelectGoodsTypeContract.View) : SelectGoodsTypeContract.Presenter {

    val mCompositeDisposable = CompositeDisposable()
    init{
        mView.setPresenter(this)
    }

    override fun reqCategoryList(id: String, type: Int) {

        mView.showLoading(true)

        val disposable = mDataSource.reqCategoryList(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { bean ->
                    mView.showLoading(false)
                    // type is not sent to the data source; it is handed back to the view unchanged
                    // along with the result.
                    mView.onCategoryList(bean, type)
                }, Consumer { t ->
                    mView.showLoading(false)
                    val handleErrorCode = ErrorUtils.handleError(t)
                    if (handleErrorCode == -1) {
                        mView.showError()
                    }
                })

        mCompositeDisposable.add(disposable)
    }

    override fun reqGetAddStep1(store_id: String) {

        mView.showLoading(true)

        // Follows the same steps as reqCategoryList, but the response is passed to
        // reqGetAddStep1Success with no extra value.
        val disposable = mDataSource.reqGetAddStep1(store_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { bean ->
                    mView.showLoading(false)
                    mView.reqGetAddStep1Success(bean)
                }, Consumer { t ->
                    mView.showLoading(false)
                    val handleErrorCode = ErrorUtils.handleError(t)
                    if (handleErrorCode == -1) {
                        mView.showError()
                    }
                })

        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {

        // Cancels every request still pending while keeping the container usable.
        mCompositeDisposable.clear()
    }

}
