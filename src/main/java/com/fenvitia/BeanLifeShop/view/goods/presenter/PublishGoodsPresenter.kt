/*
 * Drives a goods editing screen: each req method shows the view's loading indicator, runs one
 * DataSource request on an IO thread, and hands the result or error back on the main thread. On
 * success it hides the loader and passes the response to a matching view callback; on failure it
 * hides the loader and passes the throwable to ErrorUtils.handleError. Every subscription goes
 * into one CompositeDisposable that unsubscribe clears, so the view should call unsubscribe when
 * it stops listening. Requests that need the store id read it from DataHelpUtil.instance at call
 * time instead of taking it as a parameter.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.bean.goods.PublishGoodsBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.PublishGoodsContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class PublishGoodsPresenter(dataSource: DataSource, view: PublishGoodsContract.View) : PublishGoodsContract.Presenter{

    /**
     * Holds the subscription of every request started here; unsubscribe empties it, and because
     * clear leaves it usable, requests made afterwards are still tracked.
     */
    val mCompositeDisposable: CompositeDisposable

    val mDataSource: DataSource

    val mView: PublishGoodsContract.View

    init {
        this.mDataSource = dataSource
        this.mView = view
        // Registers this presenter with the view during construction, so the view can call back
        // into it without a separate wiring step.
        this.mView.setPresenter(this)
        this.mCompositeDisposable = CompositeDisposable()
    }

    /**
     * Nothing is loaded on subscribe; a request starts only when the view calls one of the req
     * methods.
     */
    override fun subscribe() {

    }

    override fun unsubscribe() {
        // Disposes every pending request, so no success or error callback reaches the view
        // afterwards; clear rather than dispose keeps the container open for later requests.
        mCompositeDisposable.clear()
    }

    override fun reqGetGoodsInfo(
        store_id: String,
        type: String,
        id: String
    ) {
        mView.showLoading(true)
        // Looks up the record by store_id and id; subscribeOn moves the work to the IO pool, and
        // observeOn delivers both callbacks on the main thread, where the view may be touched.
        val disposable = mDataSource.reqGetGoodsLibraryInfo(store_id, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                mView.onGetGoodsInfo(it)
            }, Consumer {
                mView.showLoading(false)
                ErrorUtils .handleError(it)
            })
        // Tracking the subscription lets unsubscribe cancel it if the view goes away before the
        // response arrives.
        mCompositeDisposable.add(disposable)
    }

    override fun reqPublishGoods(
        bean: PublishGoodsBean
    ) {
        mView.showLoading(true)
        val disposable = mDataSource.reqPublishGoods(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                // The view is told whether the published bean was a draft, read from the request
                // bean; the response value itself is not passed on.
                mView.onPublishGoods(bean.is_draft())
            }, Consumer {
                mView.showLoading(false)
                ErrorUtils .handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqAddLibrary(
        name: String,
        images: String,
        price: String,
        skus: String,
        shop_spu: String,
        min_price: String,
        is_format: String,
        unit_id: String,
        group_id: String,
        stock: String,
        standards: String,
        standard: String,
        supplier_id: String
    ) {
        mView.showLoading(true)
        // The store id comes first, then the arguments in the order given; all are Strings, so a
        // swapped pair still compiles and is sent in the wrong slot.
        val disposable = mDataSource.addLibrary(
            DataHelpUtil.instance.storeId,
            name,
            images,
            price,
            skus,
            shop_spu,
            min_price,
            is_format,
            unit_id,
            group_id,
            stock,
            standards,
            standard,
            supplier_id
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                mView.onAddLibrary(it)
            }, Consumer {
                mView.showLoading(false)
                ErrorUtils .handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqUpdateLibrary(
        name: String,
        images: String,
        price: String,
        skus: String,
        min_price: String,
        id: String,
        is_format: String,
        unit_id: String,
        group_id: String,
        stock: String,
        standards: String,
        standard: String,
        supplier_id: String,
        shop_spu:String
    ) {
        mView.showLoading(true)
        // Argument order differs from addLibrary: id follows min_price and shop_spu comes last,
        // matching this method's own parameter list rather than reqAddLibrary's.
        val disposable = mDataSource.updateLibrary(
            DataHelpUtil.instance.storeId,
            name,
            images,
            price,
            skus,
            min_price,
            id,
            is_format,
            unit_id,
            group_id,
            stock,
            standards,
            standard,
            supplier_id,
            shop_spu
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                // Unlike onAddLibrary, this success callback carries no response, so the view
                // learns only that the update completed.
                mView.onUpdateLibrary()
            }, Consumer {
                mView.showLoading(false)
                ErrorUtils .handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqImgUpload(path: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqImgUpload(path)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                mView.onImgUpload(it)
            }, Consumer {
                mView.showLoading(false)
                ErrorUtils .handleError(it)
                // After the common error handling, the view gets a separate upload-failed signal,
                // which no other request here sends.
                mView.onImgUploadError()
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetGoodsUnit() {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetGoodsUnit(
            DataHelpUtil.instance.storeId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                mView.onGetGoodsUnit(it)
            }, Consumer {
                mView.showLoading(false)
                ErrorUtils .handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetGoodsSupplier() {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetGoodsSupplier(
            DataHelpUtil.instance.storeId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                mView.onGetGoodsSupplier(it)
            }, Consumer {
                mView.showLoading(false)
                ErrorUtils .handleError(it)})
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetGoodsGroups() {
        mView.showLoading(true)
        // The second argument is the fixed string "1" on every call; callers cannot pass another
        // value.
        val disposable = mDataSource.reqGetGoodsGroups(
            DataHelpUtil.instance.storeId,
            "1"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                mView.onGetGoodsGroups(it)
            }, Consumer {
                mView.showLoading(false)
                ErrorUtils .handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetGoodsInfoByCode(code: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetGoodsInfoByCode(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                mView.onGetGoodsInfoByCode(it)
            }, Consumer {
                mView.showLoading(false)
                ErrorUtils .handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetUploadToken() {
        mView.showLoading(true)
        // Takes no arguments, not even the store id; the token object received is passed straight
        // to onGetUploadToken.
        val disposable = mDataSource.reqGetUploadToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                mView.showLoading(false)
                mView.onGetUploadToken(it)}
                , Consumer {
                mView.showLoading(false)
                ErrorUtils .handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

}
