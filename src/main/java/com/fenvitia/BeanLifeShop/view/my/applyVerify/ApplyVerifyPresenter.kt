/*
 * Implements the contract by running each data source request on the IO scheduler and delivering
 * the outcome on the Android main thread. Every request follows one pattern: show loading,
 * subscribe, and hide loading on either outcome. On success the result goes to the matching view
 * callback; on failure showError is called only when the error handler returns -1. All
 * subscriptions share one CompositeDisposable, which unsubscribe clears so pending results no
 * longer reach the view.
 */
package com.fenvitia.BeanLifeShop.view.my.applyVerify

import com.fenvitia.BeanLifeShop.data.bean.ApplyVerifyBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ApplyVerifyPresenter(dataSource: DataSource,
                                    view: ApplyVerifyContract.View) :
        ApplyVerifyContract.Presenter {
    /**
     * 仓库层
     */
    val mDataSource: DataSource = dataSource

    /**
     * View
     */
    val mView: ApplyVerifyContract.View = view

    init {
        // Registers with the view during construction. mView is already assigned because it is
        // declared above, but mCompositeDisposable is declared below and is still unset here, so
        // this block must not start a request.
        mView.setPresenter(this)
    }

    /**
     * RxJava 事件容器
     */
    val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes pending requests but leaves the container usable, so requests made after
        // unsubscribe are still tracked.
        mCompositeDisposable.clear()
    }

    //提交认证
    override fun reqApplyVerify(bean: ApplyVerifyBean) {
        mView.showLoading(true)
        val disposable = mDataSource.reqApplyVerify(bean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onApplyVerify()
                }, { t ->
                    mView.showLoading(false)
                    // Only a -1 from handleError leads to showError; any other value counts as
                    // handled there, and the view gets no error callback.
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                })

        mCompositeDisposable.add(disposable)
    }

    //获取地区
    override fun reqGetArea(parent_id: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetArea(parent_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    mView.showLoading(false)
                    mView.onGetArea(list)
                }, { t ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    //获取行业列表
    override fun reqCategoryList(id: String, type: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqCategoryList(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    // type is not sent to the data source; it is passed back unchanged so the view
                    // can tell which category request this answer belongs to.
                    mView.onCategoryList(bean, type)
                }, { t ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    //验证码请求
    override fun reqGetCode(mobile: String, type: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqGetCode(mobile, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showLoading(false)
                    mView.onGetCodeSuccess()
                }, { t ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    //图片上传
    override fun reqImgUpload(path: String, requestCode: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqImgUpload(path).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.showLoading(false)
                    // requestCode is echoed back the same way, letting the view match the uploaded
                    // image to the request that asked for it.
                    mView.onImgUpload(bean, requestCode)
                }, { t ->
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(t) == -1) {
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }
}
