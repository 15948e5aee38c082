/*
 * Presenter for a write-off screen that checks promotion codes, giveaway codes, code sources and
 * available interests through a DataSource. Each request method follows the same path: it turns
 * the view's loading indicator on, runs the DataSource call on the io scheduler, and delivers the
 * result on the main thread to the matching view callback. On failure it turns loading off and
 * hands the throwable to ErrorUtils. Every subscription goes into one shared CompositeDisposable,
 * which unsubscribe clears. testJson skips the network and reads a bundled JSON file.
 */
package com.fenvitia.BeanLifeShop.view.home.writeoff

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenvitia.BeanLifeShop.base.util.TestUtils
import com.fenvitia.BeanLifeShop.data.bean.TestBean
import com.fenvitia.BeanLifeShop.data.bean.VerifyPromotionCodeBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class WriteOffPresenter(val mDataSource: DataSource, val mView: WriteOffContract.View) : WriteOffContract.Presenter {

    /**
     * Holds the disposable of every request started here, so unsubscribe can cancel all in-flight
     * calls at once; clear() keeps the container usable for later requests.
     */
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        // Registering in init gives the view its presenter as soon as the presenter is
        // constructed.
        mView.setPresenter(this)
    }

    // Feeds the view with a promotion code result parsed from a local test JSON file
    override fun testJson(context: Context) {
        val json = TestUtils.getJson("verifyPromotionCodeBean.json", context)
        // The anonymous TypeToken subclass keeps the generic argument that erasure would drop, so
        // Gson builds the nested VerifyPromotionCodeBean instead of a plain map.
        val bean =
                Gson().fromJson<TestBean<VerifyPromotionCodeBean>>(json, object : TypeToken<TestBean<VerifyPromotionCodeBean>>() {}.type)
        // Uses the same view callback as the network path but does not touch the loading
        // indicator.
        mView.onVerifyPromotionCode(bean.data)
    }

    override fun reqVerifyPromotionCode(store_id: String, code: String) {
        // Loading goes on before subscribing; both the success and error branches turn it off
        // again.
        mView.showLoading(true)
        val disposable = mDataSource.reqVerifyPromotionCode(store_id, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.onVerifyPromotionCode(bean)
                }, { e ->
                    mView.showLoading(false)
                    // On error the view gets no result callback, only the hidden loader.
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqFinishVerifyPromotionCode(store_id: String, code: String, sku_id: String, number: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqFinishVerifyPromotionCode(store_id, code, sku_id, number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mView.showLoading(false)
                    mView.onFinishVerifyPromotionCode(response)
                }, { e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqVerifyGiveawayCode(code: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqVerifyGiveawayCode(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.onVerifyGiveawayCode(bean)
                }, { e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun getCodeSource(code: String){
        mView.showLoading(true)
        val disposable = mDataSource.getCodeSource(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    mView.onCodeSource(bean)
                }, { e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    override fun getAvailableInterestList(mContent: String, mType: String){
        mView.showLoading(true)
        val disposable = mDataSource.getAvailableInterestList(mContent, mType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    // Passes the query arguments back with the result so the view knows which
                    // content and type the list belongs to.
                    mView.onAvailableInterestList(bean, mContent, mType)
                }, { e ->
                    mView.showLoading(false)
                    ErrorUtils.handleError(e)
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Nothing is started when the view subscribes; requests begin only from the req and get
     * methods.
     */
    override fun subscribe() {

    }

    override fun unsubscribe() {
        // Disposes every pending request, so their success and error lambdas no longer run; new
        // requests can still be added afterwards.
        mCompositeDisposable.clear()
    }
}
