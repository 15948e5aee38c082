/*
 * Fetches a store's print config from MemberDataSource on the IO scheduler and hands it to the
 * view on the Android main thread. Loading is hidden before either result. Errors go to ErrorUtils
 * before onError, and each subscription is held in one CompositeDisposable until unsubscribe.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class StoreSettingPresenter(val mDataSource: MemberDataSource,val mView : StoreSettingContract.View):StoreSettingContract.Presenter{

    override fun subscribe() {

    }

    val mCompositeDisposable = CompositeDisposable()

    init {
        // Registers itself with the view at construction, so creating the presenter is enough to
        // connect it.
        mView.setPresenter(this)
    }

    override fun reqGetPrintConfig(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetPrintConfig(store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ configBean ->
                mView.showLoading(false)
                mView.onGetPrintConfig(configBean)
            },{ e ->
                mView.showLoading(false)
                ErrorUtils.handleError(e)
                mView.onError()
            })
        mCompositeDisposable.add(disposable)
    }
    
    override fun unsubscribe() {
        // clear disposes pending requests but keeps the container usable, so later requests can
        // still be added.
        mCompositeDisposable.clear()
    }

}
