/*
 * Backs a goods detail screen: it loads one goods record of a chosen kind, changes a record's
 * shelf status and deletes goods, sending the store id read from DataHelpUtil with each request.
 * Every request shows loading first, runs on the IO scheduler, returns on the main thread and
 * hides loading in both outcomes. It then calls one view callback or hands the error to
 * ErrorUtils. All subscriptions go into one CompositeDisposable, so unsubscribe can cancel
 * whatever is still pending.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.bean.ShelfStatusBean
import com.fenvitia.BeanLifeShop.data.bean.goods.EditLibraryDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.FrontGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.bean.goods.OnlineGoodsDetailBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.GoodsDetailContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GoodsDetailPresenter(dataSource: DataSource, view: GoodsDetailContract.View) :
    GoodsDetailContract.Presenter {

    val mDataSource: DataSource = dataSource
    val mView: GoodsDetailContract.View = view
    val mCompositeDisposable: CompositeDisposable
    /**
     * The view gets this presenter before the container exists, so it must not start a request
     * inside setPresenter.
     */
    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    /**
     * Picks one of three data source calls by type. Each call returns a different bean type and
     * reports through its own view callback, so the three branches each subscribe separately.
     */
    override fun goodsInfo(type: String, id: String) {
        mView.showLoading(true)
        // Holds the one subscription made by the chosen branch, so a single add below registers
        // it. A type other than the three codes matches no branch, leaves this null and makes the
        // non-null assertion below throw after loading has already been shown.
        var disposable: Disposable? = null
        // "1": goods library, "2": front goods, "3": online goods
        when (type) {
            "1" -> {
                disposable = mDataSource.reqGetGoodsLibraryInfo(
                    DataHelpUtil.getInstance().getStoreId(), id
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<EditLibraryDetailBean> {
                        override fun accept(t: EditLibraryDetailBean?) {
                            mView.showLoading(false)
                            mView.onGetGoodsInfo(t)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(t: Throwable?) {
                            mView.showLoading(false)
                            ErrorUtils.handleError(t!!)
                        }
                    })
            }
            "2" -> {
                disposable = mDataSource.reqGetFrontGoodsInfo(
                    DataHelpUtil.getInstance().getStoreId(), id
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<FrontGoodsDetailBean> {
                        override fun accept(t: FrontGoodsDetailBean?) {
                            mView.showLoading(false)
                            mView.onGetFrontGoodsInfo(t)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(t: Throwable?) {
                            mView.showLoading(false)
                            ErrorUtils.handleError(t!!)
                        }
                    })
            }
            "3" -> {
                disposable = mDataSource.reqGetGoodsOnlineInfo(
                    DataHelpUtil.getInstance().getStoreId(), id
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<OnlineGoodsDetailBean> {
                        override fun accept(t: OnlineGoodsDetailBean?) {
                            mView.showLoading(false)
                            mView.onGetGoodsOnlineInfo(t)
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(t: Throwable?) {
                            mView.showLoading(false)
                            ErrorUtils.handleError(t!!)
                        }
                    })
            }

        }

        mCompositeDisposable.add(disposable!!)
    }

    /**
     * Sends the store id from DataHelpUtil together with type, id and shelf_status, and gives the
     * returned ShelfStatusBean to the view.
     */
    override fun reqChangeGoodsShelfStatus(
        storeId: String, type: String, id: String, shelf_status: String
    ) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.reqChangeGoodsShelfStatus(
                DataHelpUtil.getInstance()
                    .getStoreId(), type, id, shelf_status
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<ShelfStatusBean> {
                    override fun accept(t: ShelfStatusBean?) {
                        mView.showLoading(false)
                        mView.onGetChangeGoodsShelfStatus(t!!)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        mView.showLoading(false)
                        ErrorUtils.handleError(t!!)
                    }
                })
        )
    }

    /**
     * ids is passed through unchanged to deleteGoods with the stored store id. The response body
     * is ignored, so the view learns only that the call succeeded.
     */
    override fun deleteGoods(type: String, ids: String) {
        mView.showLoading(true)
        mCompositeDisposable.add(
            mDataSource.deleteGoods(
                DataHelpUtil.getInstance()
                    .getStoreId(), type, ids
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any?) {
                        mView.showLoading(false)
                        mView.onGetDeleteGoods()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        mView.showLoading(false)
                        ErrorUtils.handleError(t!!)
                    }
                })
        )
    }

    /**
     * clear cancels pending requests without firing their callbacks, so this call does not reset
     * the view's loading state.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    /**
     * No initial load happens here; the screen must call goodsInfo itself.
     */
    override fun subscribe() {
    }
}
