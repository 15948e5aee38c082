/*
 * Presenter for the wipe-zero store setting screen. Each request method shows the view's loading
 * indicator, runs a MemberDataSource call on the io scheduler, and delivers the outcome on the
 * Android main thread. On success it hides loading and passes the value to the matching view
 * callback; on failure it hides loading and hands the throwable to ErrorUtils.handleError. All
 * subscriptions share one CompositeDisposable, which unsubscribe clears, and the presenter
 * registers itself with the view during construction.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.wipeZero

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class WipeZeroSettingPresenter(val mDataSource: MemberDataSource,
                                        val mView: WipeZeroSettingContract.View) : WipeZeroSettingContract.Presenter {
    /**
     * Kotlin runs initializers in declaration order, so this runs before mCompositeDisposable is
     * assigned; the view should not start a request from inside setPresenter.
     */
    init {
        mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()

    override fun reqGetWipeConfig(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.getWipeConfig(store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onGetWipeConfig(it)
            },{
                mView.showLoading(false)
                ErrorUtils.handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun reqStoreWipeSite(store_id: String, status: String, type: String) {
        mView.showLoading(true)
        val disposable = mDataSource.storeWipeSite(store_id, status, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onStoreWipeSite(it)
            },{
                mView.showLoading(false)
                ErrorUtils.handleError(it)
            })
        // Keeping the subscription here lets unsubscribe cancel it if the screen closes before the
        // save response arrives.
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetWipeInfo(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.getWipeInfo(store_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                mView.onGetWipeInfo(it)
            },{
                mView.showLoading(false)
                ErrorUtils.handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes every pending request but leaves the container usable, so the same
        // presenter can issue new requests afterwards.
        mCompositeDisposable.clear()
    }

}
