/*
 * Fetches either the system or the customize interest list from DataSource on the IO scheduler and
 * delivers it on the Android main thread to the view's single callback. The system request unwraps
 * the interest field of its result, while the customize request passes its result through
 * unchanged. Both pass only_customize and only_system back to the view, and those values are all
 * that mark which request answered. Subscriptions collect in one CompositeDisposable emptied by
 * unsubscribe, and errors only reach ErrorUtils.handleError.
 */
package com.fenvitia.BeanLifeShop.view.customer.equitycard.setequitycard

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SetPrivilegesPresenter(val mDataSource: DataSource,
                             val mView: SetPrivilegesContract.View
) : SetPrivilegesContract.Presenter {
    init {
        this.mView.setPresenter(this)
    }

    val mCompositeDisposable = CompositeDisposable()
    override fun subscribe() {

    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    /**
     * Reads result.interest, where SetPackagePresenter reads result.upgrade from the same
     * DataSource call.
     */
    override fun reqSystemInterestList(only_customize: String, only_system: String, only_open_option: String, need_group: String) {
        val disposable = mDataSource
                .reqSystemInterestList(only_customize, only_system, only_open_option, need_group)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result -> mView.onGetCustomizeInterestList(result.interest, only_customize, only_system) },
                        { ex: Throwable -> ErrorUtils.handleError(ex) }
                )
        mCompositeDisposable.add(disposable)
    }

    /**
     * Unlike the system request, this response is already the list that is handed to the view.
     */
    override fun reqCustomizeInterestList(only_customize: String, only_system: String, only_open_option: String, need_group: String) {
        val disposable = mDataSource
                .reqCustomizeInterestList(only_customize, only_system, only_open_option, need_group)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result -> mView.onGetCustomizeInterestList(result, only_customize, only_system) },
                        { ex: Throwable -> ErrorUtils.handleError(ex) }
                )
        mCompositeDisposable.add(disposable)
    }
}
