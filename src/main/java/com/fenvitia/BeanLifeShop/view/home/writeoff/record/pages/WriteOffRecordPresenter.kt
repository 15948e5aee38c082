/*
 * Loads write-off verification records for a view. Each request picks one of two data-source calls
 * by type, runs it on the IO scheduler and delivers the result on the main thread. The loading
 * indicator is hidden on both success and failure. All subscriptions share one CompositeDisposable
 * so unsubscribe can cancel pending requests, while testJson feeds the view from a bundled JSON
 * file instead.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.record.pages

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvitia.BeanLifeShop.base.util.TestUtils
import com.fenvitia.BeanLifeShop.data.bean.EquityVerificationLogBean
import com.fenvitia.BeanLifeShop.data.bean.TestBean
import com.fenvitia.BeanLifeShop.data.bean.VerificationLogBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class WriteOffRecordPresenter(
    val mDataSource: DataSource,
    val mView: WriteOffRecordContract.View
) : WriteOffRecordContract.Presenter {
    val mCompositeDisposable: CompositeDisposable

    /**
     * Registers with the view first, then creates the container that every later request adds its
     * subscription to.
     */
    init {
        mView.setPresenter(this)
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetVerificationLog(
        store_id: String,
        user_id: String,
        type: String,
        page: Int
    ) {
        mView.showLoading(true)
        // Type "3" has its own endpoint, bean and view callback; any other value, empty included,
        // takes the else branch.
        if (type == "3") {
            var disposable = mDataSource.reqGetEquityVerificationLog(store_id, user_id, type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<EquityVerificationLogBean> {
                    mView.showLoading(false)
                    mView.onGetEquityVerificationLog(it)
                }, Consumer {
                    mView.showLoading(false)
                    // Clearing the loading flag before handling the error keeps the indicator from
                    // staying shown after a failure.
                    ErrorUtils.handleError(it)
                })
            mCompositeDisposable.add(disposable)
        } else {
            var disposable = mDataSource.reqGetVerificationLog(store_id, user_id, type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<VerificationLogBean> {
                    mView.showLoading(false)
                    mView.onGetVerificationLog(it)
                }, Consumer {
                    mView.showLoading(false)
                    ErrorUtils.handleError(it)
                })
            mCompositeDisposable.add(disposable)
        }
    }

    override fun testJson(context: Context) {
        val json = TestUtils.getJson("verificationLog.json", context)
        // The anonymous TypeToken keeps the generic argument so Gson builds a TestBean holding a
        // VerificationLogBean; only its data reaches the view.
        val bean = Gson().fromJson<TestBean<VerificationLogBean>>(json, object: TypeToken<TestBean<VerificationLogBean>>() {}.type)
        mView.onGetVerificationLog(bean.data)
    }

    override fun unsubscribe() {
        // clear disposes pending requests but keeps the container usable for new ones.
        mCompositeDisposable.clear()
    }

    override fun subscribe() {
    }

}
