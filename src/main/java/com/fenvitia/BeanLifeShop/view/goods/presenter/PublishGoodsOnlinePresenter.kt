/*
 * Turns each view request into one DataSource call and hands the answer back through the matching
 * PublishGoodsOnlineContract.View callback. A failure goes to ErrorUtils.handleError, and only an
 * image upload also tells the view that it failed. Calls scoped to a store read the store id from
 * DataHelpUtil when they start, while the two info lookups take store_id from the caller.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.bean.goods.PostOnlineGoodsBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.PublishGoodsOnlineContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for publishing and editing online-shop goods (PublishNewOnlineActivity). Each request
 * shows the loading indicator, runs on the io scheduler and delivers its result on the main
 * thread; success and error both turn the indicator off. Every subscription goes into
 * mCompositeDisposable so that unsubscribe can cancel it.
 */
class PublishGoodsOnlinePresenter(val mDataSource: DataSource, val mView: PublishGoodsOnlineContract.View)
    : PublishGoodsOnlineContract.Presenter {

    init { mView.setPresenter(this) }

    /**
     * clear() in unsubscribe disposes what it holds but leaves the container usable, so requests
     * made after it are still tracked.
     */
    val mCompositeDisposable = CompositeDisposable()

    /**
     * Uploads the local file at path; the bean it emits goes to onImgUpload unchanged.
     */
    override fun reqImgUpload(path: String) {
        mView.showLoading(true)
        val disposable: Disposable = mDataSource.reqImgUpload(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    mView.onImgUpload(bean)
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                    // The view chains its uploads, so it must hear of a failure too.
                    mView.onImgUploadError()
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * On failure the view gets no callback, so anything that waits for onGetUploadToken does not
     * go ahead.
     */
    override fun reqGetUploadToken() {
        mView.showLoading(true)
        val disposable: Disposable = mDataSource.reqGetUploadToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    mView.onGetUploadToken(bean)
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Loads one online goods item for editing; both ids come from the caller, not from
     * DataHelpUtil.
     */
    override fun reqGetGoodsOnlineInfo(store_id: String, id: String) {
        mView.showLoading(true)
        val disposable: Disposable = mDataSource.reqGetGoodsOnlineInfo(store_id, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    mView.onGetGoodsOnlineInfo(bean)
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Sends the whole PostOnlineGoodsBean in one request.
     */
    override fun reqPublishOnlineGoods(bean: PostOnlineGoodsBean) {
        mView.showLoading(true)
        val disposable: Disposable = mDataSource.reqPublishOnlineGoods(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The emitted value is not used; the view only learns that publishing
                    // finished.
                    mView.showLoading(false)
                    mView.onPublishGoods()
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Looks up goods data by code; the view hears nothing when the lookup fails.
     */
    override fun reqGetGoodsInfoByCode(code: String) {
        mView.showLoading(true)
        val disposable: Disposable = mDataSource.reqGetGoodsInfoByCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    mView.onGetGoodsInfoByCode(bean)
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Forwards its thirteen values to DataSource.addLibrary behind the current store id, position
     * by position, with shop_spu fifth.
     */
    override fun reqAddLibrary(name: String, images: String, price: String, skus: String, shop_spu: String, min_price: String, is_format: String, unit_id: String, group_id: String, stock: String, standards: String, standard: String, supplier_id: String) {
        mView.showLoading(true)
        val disposable: Disposable = mDataSource.addLibrary(
                DataHelpUtil.getInstance().getStoreId(), name, images, price, skus, shop_spu, min_price, is_format, unit_id, group_id, stock, standards, standard, supplier_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onAddLibrary()
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * updateLibrary takes another order than addLibrary: id follows min_price and shop_spu comes
     * last, so values must be matched by position against that signature.
     */
    override fun reqUpdateLibrary(name: String, images: String, price: String, skus: String, min_price: String, id: String, is_format: String, unit_id: String, group_id: String, stock: String, standards: String, standard: String, supplier_id: String, shop_spu: String) {
        mView.showLoading(true)
        val disposable: Disposable = mDataSource.updateLibrary(
                DataHelpUtil.getInstance().getStoreId(), name, images, price, skus, min_price, id, is_format, unit_id, group_id, stock, standards, standard, supplier_id, shop_spu)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onUpdateLibrary()
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Suppliers of the store DataHelpUtil holds when the call starts; the list goes to
     * onGetGoodsSupplier.
     */
    override fun reqGetGoodsSupplier() {
        mView.showLoading(true)
        val disposable: Disposable = mDataSource.reqGetGoodsSupplier(DataHelpUtil.getInstance().getStoreId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    list ->
                    mView.showLoading(false)
                    mView.onGetGoodsSupplier(list)
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Units of the current store, handed to onGetGoodsUnit.
     */
    override fun reqGetGoodsUnit() {
        mView.showLoading(true)
        val disposable: Disposable = mDataSource.reqGetGoodsUnit(DataHelpUtil.getInstance().getStoreId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    list ->
                    mView.showLoading(false)
                    mView.onGetGoodsUnit(list)
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Online goods use the regular goods groups; like PublishGoodsPresenter it asks for page "1".
     */
    override fun reqGetGoodsGroups() {
        mView.showLoading(true)
        val disposable: Disposable = mDataSource.reqGetGoodsGroups(DataHelpUtil.getInstance().getStoreId(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    mView.onGetGoodsGroups(bean)
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Reads the item from the goods library rather than from the online goods.
     */
    override fun reqGetGoodsLibraryInfo(store_id: String, id: String) {
        mView.showLoading(true)
        val disposable: Disposable = mDataSource.reqGetGoodsLibraryInfo(store_id, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    mView.onGetGoodsLibraryInfo(bean)
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Nothing is loaded on subscribe; the view starts every request itself.
     */
    override fun subscribe() {}

    /**
     * Cancels the requests still running, so no callback reaches a view that is gone; the loading
     * indicator is left as it is, since only a result or an error turns it off.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }
}
