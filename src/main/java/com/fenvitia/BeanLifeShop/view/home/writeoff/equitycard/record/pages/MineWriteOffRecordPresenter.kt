/*
 * Loads pages of the verification log and hands them to the view, turning the loading indicator on
 * before each request and off when it ends. The presenter registers itself with the view on
 * construction. Each request is fetched on the io scheduler, delivered on the Android main thread,
 * and its subscription is kept in one CompositeDisposable so unsubscribe() can cancel any request
 * still running. testJson skips the network and parses a bundled JSON file into the same bean.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff.equitycard.record.pages

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvitia.BeanLifeShop.base.util.TestUtils
import com.fenvitia.BeanLifeShop.data.bean.TestBean
import com.fenvitia.BeanLifeShop.data.bean.VerificationLogBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MineWriteOffRecordPresenter(val mDataSource: DataSource, val mView: MineWriteOffRecordContract.View)
    : MineWriteOffRecordContract.Presenter {
    /**
     * Holds every request subscription; clear() disposes them but leaves the container usable, so
     * requests made after unsubscribe() are still tracked.
     */
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        mView.setPresenter(this)
    }

    override fun testJson(context: Context) {
        val json = TestUtils.getJson("verificationLog.json", context)
        // The anonymous TypeToken keeps the generic argument VerificationLogBean, so Gson builds
        // the nested data as that type.
        val homeBean: TestBean<VerificationLogBean> =
            Gson().fromJson(json, object : TypeToken<TestBean<VerificationLogBean>>() {}.type)

        mView.onGetVerificationLog(homeBean.data)
    }

    override fun reqGetVerificationLog(store_id: String, user_id: String, type: String, page: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetVerificationLog(store_id, user_id, type, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    mView.showLoading(false)
                    mView.onGetVerificationLog(result)
                },
                { error ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(error)
                }
            )
        mCompositeDisposable.add(disposable)
    }

    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun subscribe() {}

}
