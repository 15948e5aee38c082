/*
 * Loads the distribution market's category list and paged goods list from DataSource on an IO
 * thread and hands results to the view on the main thread. The two requests handle errors
 * differently: category failures show the server message unless the code is -1, while list
 * failures always show the network error. Both requests share one CompositeDisposable, which
 * unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.distribution

import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DistributeMarketPresenter(val mDataSource: DataSource, val mView: DistributeMarketContract.View) : DistributeMarketContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun subscribe() {
    }

    override fun reqDistributeCategoryList() {
        // This request never turns loading on, yet both callbacks turn it off, so it can hide a
        // loader that reqDistributeShowList opened.
        val disposable = mDataSource.reqDistributeCategoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { bean ->
                    mView.showLoading(false)
                    mView.onDistributeCategoryListSuccess(bean)
                }, Consumer { e ->
                    mView.showLoading(false)
                    val err = ErrorUtils.handleErrorCode(e)
                    // A code of -1 means a network failure; for any other code, err.message is
                    // asserted to be non-null.
                    if (err.code != -1) {
                        mView.showError(err.message!!)
                    } else {
                        mView.showNetError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqDistributeShowList(pageType: String, page: String, source_store_id: String, order: String, sort: String) {
        mView.showLoading(true)
        // The arguments are reordered for DataSource: the current store's id comes first, then
        // source_store_id, page, pageType, order and sort.
        val disposable = mDataSource.reqDistributeShowList(DataHelpUtil.instance.storeId, source_store_id,page, pageType, order, sort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { shopInfoListBean ->
                    mView.showLoading(false)
                    mView.onReqDistributeShowList(shopInfoListBean)
                }, Consumer { e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                    // The network error is shown after every failure, whatever code handleError
                    // finds.
                    mView.showNetError()
                })
        mCompositeDisposable.add(disposable)
    }


    override fun unsubscribe() {
        // Clearing drops pending requests so their callbacks no longer reach the view.
        mCompositeDisposable.clear()
    }
}
