/*
 * Carries out the home view's requests: store list, banners, bail prompt, home data, data center,
 * my data, logout and sub-account login. Every request that is sent subscribes on the IO
 * scheduler, reports back on the Android main thread and is added to mCompositeDisposable, which
 * unsubscribe clears. Five requests toggle showLoading around the call and notify the view of
 * failure only when handleError returns -1. The logout and sub-account calls use
 * showChangeAccountLoading and pass the caller's items, or the error code, through to the view.
 */
package com.fenvitia.BeanLifeShop.view.home

import com.fenvitia.BeanLifeShop.data.bean.StoreListItemBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils.handleError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HomePresenter(val mDataSource: DataSource, val mView: HomeContract.View) : HomeContract.Presenter {
    /**
     * This runs before mCompositeDisposable is initialized, since initializers run in declaration
     * order. A request started from within setPresenter would hit a null field.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()
    override fun reqStoreList() {
        mView.showLoading(true)
        val disposable = mDataSource.reqStoreList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onStoreList(it)
                }, {
                    mView.showLoading(false)
                    val errorCode = handleError(it)
                    // Only -1 reaches the view; any other code just leaves the loader hidden.
                    if(errorCode == -1){
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetBanner(type: String,source: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetBanner(type, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetBanner(it)
                }, {
                    mView.showLoading(false)
                    val errorCode = handleError(it)
                    if(errorCode == -1){
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetBailPrompt(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetBailPrompt(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetBailPrompt(it)
                }, {
                    mView.showLoading(false)
                    val errorCode = handleError(it)
                    if(errorCode == -1){
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetHomeData(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetHomeData(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetHomeData(it)
                }, {
                    mView.showLoading(false)
                    val errorCode = handleError(it)
                    if(errorCode == -1){
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetDataCenter(store_id: String, start_time: String, end_time: String, real_time: String) {
        // This request shows no loader, and a failure goes only to handleError, so the view gets
        // no callback.
        val disposable = mDataSource.reqGetDataCenter(store_id, start_time, end_time, real_time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.onGetDataCenter(it)
                }, {
                    handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqMyData(store_id: String, init: Boolean, operation: Int) {
        mView.showLoading(true)
        // Only store_id is sent. init and operation stay in the closure and are handed to onMyData
        // with the response.
        val disposable = mDataSource.reqMyData(store_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onMyData(it, init, operation)
                }, {
                    mView.showLoading(false)
                    val errorCode = handleError(it)
                    if(errorCode == -1){
                        // This uses showMyDataError rather than the generic showError.
                        mView.showMyDataError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqLogout(preItem: StoreListItemBean?, item: StoreListItemBean, isCurrentAccount: Boolean) {
        // On success the change-account loader is not hidden here; only the error branch calls
        // showChangeAccountLoading(false).
        mView.showChangeAccountLoading(true)
        val disposable = mDataSource.reqLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.onLogout(preItem, item, isCurrentAccount)
                }, {
                    mView.showChangeAccountLoading(false)
                    handleError(it)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqSubAccountLogin(preItem: StoreListItemBean?, item: StoreListItemBean?) {
        // With a null item, no request is sent and no view method is called.
        if(item != null){
            // The item's nickname, password and device_no are sent, with false as the fourth
            // argument.
            val disposable = mDataSource.reqSubAccountLogin(item.nickname, item.password, item.device_no, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The loader is hidden on every outcome, although this method never shows
                        // it itself.
                        mView.showChangeAccountLoading(false)
                        // code 850: the sub-account login is reported as not safe
                        if(it.code?.toInt() == 850){
                            // A null sub_mobile is replaced by an empty string.
                            mView.onSubAccountNotSafeError(it.sub_mobile ?: "", item.nickname, item.password)
                        }else{
                            mView.onSubAccountLogin()
                        }
                    }, {
                        mView.showChangeAccountLoading(false)
                        val code = handleError(it)
                        // Both items are handed back unchanged along with the code from
                        // handleError.
                        mView.onSubAccountLoginError(preItem, item, code)
                    })
            mCompositeDisposable.add(disposable)
        }
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear() cancels pending requests but keeps the container usable for later ones.
        mCompositeDisposable.clear()
    }
}
