/*
 * Runs goods-related requests for a store through mDataSource and passes each result or failure
 * back to mView. Every request method follows the same order: show the loading indicator, start
 * the data source call on the RxJava io scheduler, and deliver the result on the Android main
 * thread. Both the success and the error callback hide the indicator again, and errors go to
 * ErrorUtils.handleError. Each subscription is added to the shared mCompositeDisposable, and
 * unsubscribe clears it, which cancels any pending calls. The view learns of this presenter
 * through setPresenter, which the constructor calls.
 */
package com.fenvitia.BeanLifeShop.view.goods.presenter

import com.fenvitia.BeanLifeShop.data.bean.goods.PublishFrontGoodsBean
import com.fenvitia.BeanLifeShop.data.help.DataHelpUtil
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.goods.contract.PublishFrontGoodsContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Both constructor parameters are public vals, so other code holding the presenter can reach the
 * data source and the view directly.
 */
class PublishFrontGoodsPresenter(val mDataSource: DataSource, val mView: PublishFrontGoodsContract.View)
    : PublishFrontGoodsContract.Presenter {

    /**
     * Kotlin runs initializers in declaration order, so this runs before mCompositeDisposable
     * below is assigned. setPresenter must therefore not start a request synchronously, because
     * the add call at the end of each request would find no container yet.
     */
    init { mView.setPresenter(this) }

    /**
     * Holds every subscription started by this presenter. clear() in unsubscribe disposes the
     * current ones but leaves the container usable, so requests made afterwards are still tracked.
     */
    val mCompositeDisposable = CompositeDisposable()

    /**
     * The loading indicator is switched on here and switched off in both callbacks. A subscription
     * cancelled by unsubscribe reaches neither callback, so nothing here hides the indicator in
     * that case.
     */
    override fun reqGetFrontGoodsInfo(store_id: String, id: String) {
        mView.showLoading(true)
        // subscribeOn puts the data source work on an io thread. observeOn moves the callbacks to
        // the main thread, so the view calls below run where UI updates are allowed.
        val disposable: Disposable = mDataSource.reqGetFrontGoodsInfo(store_id, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
                    mView.showLoading(false)
                    mView.onGetFrontGoodsInfo(bean)
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Mirrors reqGetFrontGoodsInfo but reads from the goods library endpoint and reports to
     * onGetGoodsLibraryInfo.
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

    override fun reqPublishFrontGoods(bean: PublishFrontGoodsBean) {
        mView.showLoading(true)
        // The success lambda takes no named parameter, so whatever the publish call emits is
        // ignored. The view is only told that publishing finished.
        val disposable: Disposable = mDataSource.reqPublishFrontGoods(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onPublishFrontGoods()
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * The caller does not pass the store id; it is read from DataHelpUtil each time this method is
     * called.
     */
    override fun reqAddLibrary(name: String, images: String, price: String, skus: String, shop_spu: String, min_price: String, is_format: String, unit_id: String, group_id: String, stock: String, standards: String, standard: String, supplier_id: String) {
        mView.showLoading(true)
        // Arguments are positional strings, so their order must match addLibrary exactly. Here
        // shop_spu comes right after skus, unlike in updateLibrary.
        val disposable: Disposable = mDataSource.addLibrary(
                DataHelpUtil.getInstance().getStoreId(), name, images, price, skus, shop_spu, min_price, is_format, unit_id, group_id, stock, standards, standard, supplier_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // bean is received but unused; onAddLibrary takes no data.
                    bean ->
                    mView.showLoading(false)
                    mView.onAddLibrary()
                },{
                    e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqUpdateLibrary(name: String, images: String, price: String, skus: String, min_price: String, id: String, is_format: String, unit_id: String, group_id: String, stock: String, standards: String, standard: String, supplier_id: String, shop_spu: String) {
        mView.showLoading(true)
        // The order differs from addLibrary: id sits between min_price and is_format, and shop_spu
        // is last. Swapping two adjacent Strings would still compile but send the wrong fields.
        val disposable: Disposable = mDataSource.updateLibrary(
                DataHelpUtil.getInstance().getStoreId(), name, images, price, skus, min_price, id, is_format, unit_id, group_id, stock, standards, standard, supplier_id, shop_spu)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bean ->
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
     * path is handed to reqImgUpload unchanged, and the uploaded result goes to onImgUpload.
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
                    // This is the only request whose error path also notifies the view through a
                    // dedicated callback, after the shared error handling and after the indicator
                    // is hidden.
                    mView.onImgUploadError()
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetGoodsUnit() {
        mView.showLoading(true)
        // The unit list is fetched for the store id current at call time; onGetGoodsUnit receives
        // the list as emitted.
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
     * Only pageType 2 takes the offline groups endpoint. The values 1 and 3, and any other value
     * such as 0 or 5, all call reqGetGoodsGroups. Every branch reports to the same
     * onGetGoodsGroups.
     */
    override fun reqGetGoodsGroups(pageType: Int, page: String) {
        mView.showLoading(true)
        // Declared without a value and assigned in each when branch; the else branch makes the
        // assignment definite for the add below.
        val disposable: Disposable
        when(pageType){
            1 -> {
                disposable = mDataSource.reqGetGoodsGroups(DataHelpUtil.getInstance().getStoreId(), page)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            bean ->
                            mView.showLoading(false)
                            mView.onGetGoodsGroups(bean)
                        }, {
                            e ->
                            mView.showLoading(false)
                            ErrorUtils.handleError(e)
                        })
            }
            2 -> {
                disposable = mDataSource.reqGetOfflineGoodsGroups(DataHelpUtil.getInstance().getStoreId(), page)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            bean ->
                            mView.showLoading(false)
                            mView.onGetGoodsGroups(bean)
                        }, {
                            e ->
                            mView.showLoading(false)
                            ErrorUtils.handleError(e)
                        })
            }
            3 -> {
                disposable = mDataSource.reqGetGoodsGroups(DataHelpUtil.getInstance().getStoreId(), page)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            bean ->
                            mView.showLoading(false)
                            mView.onGetGoodsGroups(bean)
                        }, {
                            e ->
                            mView.showLoading(false)
                            ErrorUtils.handleError(e)
                        })
            }
            else -> {
                disposable = mDataSource.reqGetGoodsGroups(DataHelpUtil.getInstance().getStoreId(), page)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            bean ->
                            mView.showLoading(false)
                            mView.onGetGoodsGroups(bean)
                        }, {
                            e ->
                            mView.showLoading(false)
                            ErrorUtils.handleError(e)
                        })
            }
        }
        // Runs for every pageType, because each branch, including else, assigns disposable.
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetGoodsSupplier() {
        mView.showLoading(true)
        // Follows the same pattern as reqGetGoodsUnit but for suppliers; the list passes straight
        // through to onGetGoodsSupplier.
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

    override fun reqGetGoodsInfoByCode(code: String) {
        mView.showLoading(true)
        // Unlike most requests here, this lookup sends only the code and no store id.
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
     * Nothing is started when the view attaches; every request is triggered explicitly by the
     * view.
     */
    override fun subscribe() {}

    override fun unsubscribe() {
        // Clearing disposes the pending requests, so their callbacks no longer reach the view.
        mCompositeDisposable.clear()
    }

}
