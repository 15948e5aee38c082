/*
 * Fetches paged library goods and, for a chosen item, its attributes. Both requests share one
 * pattern: show loading, run on the io scheduler, deliver on the Android main thread, hide loading
 * on either outcome, and pass errors to ErrorUtils. All subscriptions collect in one
 * CompositeDisposable that unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.bean.goods.LibraryGoodsItemBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.SelectRelatedGoodsContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SelectRelatedGoodsPresenter(val mDataSource: DataSource, val mView: SelectRelatedGoodsContract.View) : SelectRelatedGoodsContract.Presenter {

    val mCompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    override fun reqGetLibraryGoodsList(store_id: String, page: Int, search: String, per_page: Int) {

        mView.showLoading(true)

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

    override fun reqGetGoodsAttributes(store_id: String, bean: LibraryGoodsItemBean, position: Int) {
        mView.showLoading(true)
        // Only bean.id goes to the data source. The whole item and its position pass through to
        // onGetGoodsAttributes, so the view can tie the result to the row that asked; for example,
        // position 3 gets the attributes fetched for its own bean.id.
        val disposable1 = mDataSource.reqGetGoodsAttributes(store_id, bean.id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ skuBean ->
                    mView.showLoading(false)
                    mView.onGetGoodsAttributes(skuBean, bean, position)
                }) { error ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(error)
                }
        mCompositeDisposable.add(disposable1)
    }

    override fun unsubscribe() {
        // clear disposes pending requests but keeps the container usable for later calls.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }

}
