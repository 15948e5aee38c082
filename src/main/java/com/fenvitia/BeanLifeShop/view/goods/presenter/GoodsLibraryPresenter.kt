/*
 * Acts as the presenter for the goods library screen: each request method shows the loading
 * indicator, calls one DataSource endpoint with the store id from DataHelpUtil, runs it on the io
 * scheduler and delivers the result on the Android main thread. The success and error consumers
 * both hide the indicator. On success the payload goes to a matching view callback, and errors go
 * to ErrorUtils.handleError. Every subscription is added to one CompositeDisposable, which
 * unsubscribe clears, so pending responses stop reaching the view once the screen stops.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.GoodsLibraryContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GoodsLibraryPresenter(
    val mDataSource: DataSource,
    val mView: GoodsLibraryContract.View
) : GoodsLibraryContract.Presenter {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs before
     * mCompositeDisposable below is set, and the view must not start a request from inside
     * setPresenter.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()


    /**
     * clear disposes all held requests but, unlike dispose, leaves the container usable, so
     * requests issued after a later subscribe are still tracked.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    /**
     * Nothing is loaded on subscribe; the view starts each request itself.
     */
    override fun subscribe() {
    }

    override fun reqGetNewGoodsList(
        type: String,//1新品2线下3线上
        sell_source: String,//销售类型
        group_id: String,//分组id
        sell_status: String,//销售状态
        page: String,//页码
        search: String//搜索
    ) {
        mView.showLoading(true)
        // type must parse as an integer, or toInt throws before any request is made; values other
        // than 2 and 3, for example 0 or 4, take the else branch and behave exactly like 1.
        val d = when (type.toInt()) {
            1 -> {
                mDataSource.reqLibraryList(
                    DataHelpUtil.instance.getStoreId(),
                    sell_source,
                    group_id,
                    sell_status,
                    page,
                    search
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        mView.showLoading(false)
                        // The second argument tells the view whether this page came from a search:
                        // a search of "shoe" gives true, and an empty search gives false.
                        mView.onGetNewGoodsList(it, !search.isNullOrEmpty())
                    }, Consumer { error ->
                        mView.showLoading(false)
                        ErrorUtils.handleError(error)
                    })
            }
            2 -> {
                // The offline endpoint takes no sell_source, so that filter is dropped for type 2.
                mDataSource.reqOfflineList(
                    DataHelpUtil.instance.getStoreId(),
                    group_id,
                    sell_status,
                    page,
                    search
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { beanList ->
                        mView.showLoading(false)
                        mView.onGetOfflineList(beanList, !search.isNullOrEmpty())
                    }, Consumer { error ->
                        mView.showLoading(false)
                        ErrorUtils.handleError(error)
                    })
            }
            3 -> {
                mDataSource.reqOnlineList(
                    DataHelpUtil.instance.getStoreId(),
                    sell_source,
                    group_id,
                    sell_status,
                    page,
                    search
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { beanList ->
                        mView.showLoading(false)
                        mView.onGetOnlineList(beanList, !search.isNullOrEmpty())
                    }, Consumer { error ->
                        mView.showLoading(false)
                        ErrorUtils.handleError(error)
                    })
            }
            else -> {
                mDataSource.reqLibraryList(
                    DataHelpUtil.instance.getStoreId(),
                    sell_source,
                    group_id,
                    sell_status,
                    page,
                    search
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        mView.showLoading(false)
                        mView.onGetNewGoodsList(it, !search.isNullOrEmpty())
                    }, Consumer { error ->
                        mView.showLoading(false)
                        ErrorUtils.handleError(error)
                    })
            }
        }
        // Each call creates exactly one subscription, whichever branch ran, and it is tracked here
        // so unsubscribe can cancel it before its response reaches the view.
        mCompositeDisposable.add(d)
    }

    override fun reqGetGoodsListSelect(id: String) {
        mView.showLoading(true)
        // id is passed through unchanged alongside the stored store id, and the resulting bean
        // goes straight to onGetGoodsListSelect.
        val d = mDataSource.goodsListSelect(DataHelpUtil.instance.getStoreId(), id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { bean ->
                mView.showLoading(false)
                mView.onGetGoodsListSelect(bean)
            }, Consumer { error ->
                mView.showLoading(false)
                ErrorUtils.handleError(error)
            })
        mCompositeDisposable.add(d)
    }

    override fun deleteGoods(type: String, ids: String) {
        mView.showLoading(true)
        // The response value is ignored; onGetDeleteGoods only signals that the call succeeded.
        val d = mDataSource.deleteGoods(DataHelpUtil.instance.getStoreId(), type, ids)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                mView.onGetDeleteGoods()
            }, Consumer { error ->
                mView.showLoading(false)
                ErrorUtils.handleError(error)
            })
        mCompositeDisposable.add(d)
    }

    override fun reqChangeGoodsShelfStatus(
        store_id: String,
        type: String,
        id: String,
        shelf_status: String
    ) {
        mView.showLoading(true)
        // The returned bean is passed to onChangeGoodsShelfStatus unchanged.
        val d = mDataSource.reqChangeGoodsShelfStatus(
            DataHelpUtil.instance.getStoreId(),
            type,
            id,
            shelf_status
        )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { bean ->
                mView.showLoading(false)
                mView.onChangeGoodsShelfStatus(bean)
            }, Consumer { error ->
                mView.showLoading(false)
                ErrorUtils.handleError(error)
            })
        mCompositeDisposable.add(d)
    }

    override fun reqGoodschangeGroup(ids: String, group_id: String, type: String) {
        mView.showLoading(true)
        // As with deleteGoods, success carries no data to the view; ids and group_id are forwarded
        // as given.
        val d = mDataSource.reqGoodschangeGroup(DataHelpUtil.instance.getStoreId(), ids, group_id, type)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                mView.onGetGoodsChangeGroup()
            }, Consumer { error ->
                mView.showLoading(false)
                ErrorUtils.handleError(error)
            })
        mCompositeDisposable.add(d)
    }

}
