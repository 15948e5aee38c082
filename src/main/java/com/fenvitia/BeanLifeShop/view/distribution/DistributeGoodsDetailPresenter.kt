/*
 * Runs the goods detail screen's two requests through DataSource on an IO thread and delivers
 * results to the view on the Android main thread. Each request turns loading on first and turns it
 * off in both its success and error callbacks. All subscriptions go into one CompositeDisposable,
 * which unsubscribe clears.
 */
package com.fenvitia.BeanLifeShop.view.distribution

import com.blankj.utilcode.util.ToastUtils
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class DistributeGoodsDetailPresenter(val mDataSource: DataSource, val mView: DistributeGoodsDetailContract.View) : DistributeGoodsDetailContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    /**
     * This is initialized after the init block, so the view must not start a request from inside
     * setPresenter.
     */
    val mCompositeDisposable = CompositeDisposable()

    /**
     * Left empty, so nothing loads until the view calls a request method.
     */
    override fun subscribe() {
    }

    override fun reqGetStoreGoodsInfo(goods_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetStoreGoodsInfo(goods_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { bean ->
                    mView.showLoading(false)
                    mView.onGetStoreGoodsInfo(bean)
                }, Consumer { e ->
                    mView.showLoading(false)
                    // The return value is ignored, so a failed detail load never reaches
                    // showError.
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqSpreadGoods(goods_store_id : String?,goods_id: String) {

        // Goods from the current store are rejected here with a toast, before any loading or
        // request starts; a null goods_store_id passes unless storeId is also null.
        if (goods_store_id == DataHelpUtil.instance.storeId){ //自身商家商品
            ToastUtils.showShort("不能分销自己店铺商品")
            return
        }


        mView.showLoading(true)
        // Only goods_id is sent; the store id is used just for the check above.
        val disposable = mDataSource.reqSpreadGoods(goods_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { bean ->
                    mView.showLoading(false)
                    mView.onSpreadGoods()
                }, Consumer { e ->
                    mView.showLoading(false)
                    // showError fires only when handleError returns -1; ErrorUtils is left to
                    // handle any other code.
                    if (ErrorUtils.handleError(e) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }


    override fun unsubscribe() {
        // Unlike dispose, clear leaves the container usable for later requests.
        mCompositeDisposable.clear()
    }
}
