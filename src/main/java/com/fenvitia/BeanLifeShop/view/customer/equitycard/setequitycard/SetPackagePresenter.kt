/*
 * Loads the system interest list from DataSource on the IO scheduler and hands the result's
 * upgrade field to the view on the Android main thread. The presenter binds itself to the view
 * when it is built and keeps each request's subscription in one CompositeDisposable, which
 * unsubscribe empties. Failures go only to ErrorUtils.handleError, and the view gets no callback
 * for them.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SetPackagePresenter(val mDataSource: DataSource,
                          val mView: SetPackageContract.View
) : SetPackageContract.Presenter {
    init {
        this.mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()
    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear() disposes pending requests but, unlike dispose(), leaves the container open, so
        // requests made later can still be added and run.
        mCompositeDisposable.clear()
    }

    override fun reqSystemInterestList(only_customize: String, only_system: String, only_open_option: String, need_group: String) {
        val disposable = mDataSource
                .reqSystemInterestList(only_customize, only_system, only_open_option, need_group)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result -> mView.onGetCustomizeInterestList(result.upgrade, only_customize, only_system) },
                        { ex: Throwable -> ErrorUtils.handleError(ex) }
                )
        mCompositeDisposable.add(disposable)
    }
}
