/*
 * Presenter for editing store details: it sends a store edit or an image upload through DataSource
 * on an io thread and passes the result to the view on the main thread. The view's loading
 * indicator is shown when a request starts and hidden when it succeeds or fails. Every
 * subscription goes into one shared CompositeDisposable, which unsubscribe clears to drop pending
 * callbacks.
 */
package com.fenvitia.BeanLifeShop.view.my.store.edit

import com.fenvitia.BeanLifeShop.data.bean.ImageBean
import com.fenvitia.BeanLifeShop.data.bean.MyDataBean
import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class EditStoreMsgPresenter(val mDataSource: DataSource, val mView: EditStoreMsgContract.View) : EditStoreMsgContract.Presenter {
    //Disposables
    val mCompositeDisposable: CompositeDisposable

    /**
     * The view receives this presenter first; the disposable container is created after that and
     * must exist before any request method runs.
     */
    init {
        //设置当前Presenter
        mView.setPresenter(this)
        //初始Disposables
        mCompositeDisposable = CompositeDisposable()
    }

    /**
     * Does nothing, so no request starts until a request method is called.
     */
    override fun subscribe() {

    }

    /**
     * clear disposes every tracked request but keeps the container usable, so later requests can
     * still be added.
     */
    override fun unsubscribe() {
        //请求取消订阅
        mCompositeDisposable.clear()
    }

    override fun reqEditStore(store_id: String, key: String, value: String, images: String) {
        mView.showLoading(true)
        val disposable = mDataSource.reqEditStore(store_id, key, value, images)
                //请求在io中进行
                .subscribeOn(Schedulers.io())
                //返回结果在ui线程显示
                .observeOn(AndroidSchedulers.mainThread())
                //请求回调方法
                .subscribe(Consumer<MyDataBean> {
                    //成功
                    mView.showLoading(false)
                    // The MyDataBean response is not read; the view is only told that the edit
                    // succeeded.
                    mView.onEditStore()
                }, Consumer<Throwable> {
                    //失败
                    mView.showLoading(false)
                    // showError runs only when handleError returns -1; any other value just hides
                    // the loading indicator.
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        //将Disposables添加到CompositeDisposable
        mCompositeDisposable.add(disposable)
    }

    /**
     * index is passed unchanged to onImgUpload, so each upload's result reaches the slot it was
     * started for.
     */
    override fun reqImgUpload(path: String, index: Int) {
        mView.showLoading(true)
        val disposable = mDataSource.reqImgUpload(path)
                //请求在io中进行
                .subscribeOn(Schedulers.io())
                //返回结果在ui线程显示
                .observeOn(AndroidSchedulers.mainThread())
                //请求回调方法
                .subscribe(Consumer<ImageBean> {
                    //成功
                    mView.showLoading(false)
                    mView.onImgUpload(it, index)
                }, Consumer<Throwable> {
                    //失败
                    mView.showLoading(false)
                    if (ErrorUtils.handleError(it) == -1) {
                        mView.showError()
                    }
                })
        //将Disposables添加到CompositeDisposable
        mCompositeDisposable.add(disposable)
    }
}
