/*
 * Drives the goods-list screen: each request method gets a stream from the data source, runs it on
 * the IO scheduler, handles the result on the Android main thread, and reports success or failure
 * to the view. Every subscription goes into one shared CompositeDisposable, so unsubscribe cancels
 * all requests still in flight and later requests can still be added. Errors are mapped through
 * ErrorUtils.handleErrorCode: code -1 becomes a network-error view, and any other code shows its
 * message. The presenter registers itself with the view while it is being constructed.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.home.goodsManager.contract.GoodsContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class GoodsPresenter (val mDataSource: DataSource, val mView: GoodsContract.View) : GoodsContract.Presenter {

    /**
     * Declared above the init block, so it already exists by the time the view receives this
     * presenter.
     */
    val mCompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    override fun reqGetGoodsList(isRefresh: Boolean, store_id: String, type: String, per_page: String, page: Int) {

        // A refresh call does not show the loading indicator, but both callbacks still call
        // showLoading(false), so the indicator is hidden either way.
        if (!isRefresh){
            mView.showLoading(true)
        }
        val disposable = mDataSource.reqGetGoodsList(store_id, type, per_page, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { bean ->
                    mView.showLoading(false)
                    mView.onGetGoodsListSuccess(bean)
                }, Consumer { t ->
                    mView.showLoading(false)
                    val handleErrorCode = ErrorUtils.handleErrorCode(t)
                    // For example, a code of -1 goes to showNetError, while a code such as 500
                    // shows the message that came with it.
                    if (handleErrorCode.code != -1) {
                        mView.showError(handleErrorCode.message!!)
                    } else {
                        mView.showNetError()
                    }
                })

        mCompositeDisposable.add(disposable)
    }

    override fun reqGetGoodsChangeShelfStatus(store_id: String, goods_id: String, type: Int) {
        // Type 1 shows the off-shelf message and type 2 the on-shelf message. Any other value
        // shows no message, yet both callbacks still call hideLoadingMsg. The type itself is never
        // sent to the data source.
        if (type==1)mView.showLoadingMsg("下架中") else if (type ==2)mView.showLoadingMsg("上架中")
        val disposable = mDataSource.reqGetGoodsChangeShelfStatus(store_id, goods_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { bean ->
                    mView.hideLoadingMsg()
                    mView.onGetGoodsChangeShelfStatusSuccess(bean)
                }, Consumer { t ->
                    mView.hideLoadingMsg()
                    val handleErrorCode = ErrorUtils.handleErrorCode(t)
                    if (handleErrorCode.code != -1) {
                        mView.showError(handleErrorCode.message!!)
                    } else {
                        mView.showNetError()
                    }
                })

        mCompositeDisposable.add(disposable)
    }

    override fun reqGetGoodsChangeStock(store_id: String, goods_id: String, data: String) {
        // No loading indicator is shown here, only hidden, and on success nothing from the
        // response is passed to the view.
        val disposable = mDataSource.reqGetGoodsChangeStock(store_id, goods_id, data).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { bean ->
                    mView.showLoading(false)
                    mView.onGetGoodsChangeStockSuccess()
                }, Consumer { t ->
                    mView.showLoading(false)
                    val handleErrorCode = ErrorUtils.handleErrorCode(t)
                    if (handleErrorCode.code != -1) {
                        mView.showError(handleErrorCode.message!!)
                    } else {
                        mView.showNetError()
                    }
                })

        mCompositeDisposable.add(disposable)
    }

    override fun reqGetGoodsDelete(store_id: String, goods_id: String) {
        val disposable = mDataSource.reqGetGoodsDelete(store_id, goods_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { bean ->
                    mView.showLoading(false)
                    mView.onGetGoodsDeleteSuccess()
                }, Consumer { t ->
                    mView.showLoading(false)
                    val handleErrorCode = ErrorUtils.handleErrorCode(t)
                    if (handleErrorCode.code != -1) {
                        mView.showError(handleErrorCode.message!!)
                    } else {
                        mView.showNetError()
                    }
                })

        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes every tracked request but leaves the container usable, so this presenter
        // can still issue new requests afterwards.
        mCompositeDisposable.clear()
    }
}
