/*
 * Loads and saves a store's print config through a MemberDataSource for the print settings view,
 * with the same flow as the printer list presenter. It calls showLoading(true), does the work on
 * the io scheduler, delivers results on the main thread and calls showLoading(false) on both
 * success and error. The loaded config reaches onGetPrintConfig, a save result reaches
 * onPrintConfigSuccess, and failures go only to ErrorUtils.
 */
package com.fenvitia.BeanLifeShop.view.storeSetting.print

import com.fenvitia.BeanLifeShop.data.bean.memberBean.PrintConfigBean
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The init block registers this presenter with the view through setPresenter, so creating it is
 * enough to connect the two.
 */
class PrintSettingPresenter(dataSource: MemberDataSource, view: PrintSettingContract.View) : PrintSettingContract.Presenter {

    val mDataSource: MemberDataSource
    val mView: PrintSettingContract.View
    val mCompositeDisposable: CompositeDisposable

    init {
        this.mDataSource = dataSource
        this.mView = view
        this.mView.setPresenter(this)
        this.mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetPrintConfig(store_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetPrintConfig(
            store_id
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<PrintConfigBean?> {
                override fun accept(it: PrintConfigBean?) {
                    mView.showLoading(false)
                    mView.onGetPrintConfig(it)
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    mView.showLoading(false)
                    ErrorUtils.handleError(throwable)
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * value is sent as given, and the view learns the outcome only through onPrintConfigSuccess;
     * nothing here reloads the config afterwards.
     */
    override fun reqConfigPrint(store_id: String, value: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqConfigPrint(
            store_id, value
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept(it: Any?) {
                    mView.showLoading(false)
                    mView.onPrintConfigSuccess(it)
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    mView.showLoading(false)
                    ErrorUtils.handleError(throwable)
                }
            })
        mCompositeDisposable.add(disposable)
    }

    /**
     * clear cancels the requests still pending and keeps the composite usable for later requests.
     */
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {

    }
}
