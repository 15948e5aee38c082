/*
 * Backs the goods-message editing screen with two requests: a single key/value store edit and an
 * image upload. Each runs on the io scheduler, is observed on the main thread and is tracked in
 * one CompositeDisposable that unsubscribe clears. Both hide the loader when they finish, and they
 * call the parameterless showError only when ErrorUtils.handleError returns -1.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.home.goodsManager.contract.EditGoodsMsgContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class EditGoodsMsgPresenter(dataSource:DataSource, view:EditGoodsMsgContract.View) : EditGoodsMsgContract.Presenter {

    val mDataSource: DataSource = dataSource
    val mView: EditGoodsMsgContract.View = view
    val mCompositeDisposable: CompositeDisposable

    init {
        mView.setPresenter(this)
        mCompositeDisposable= CompositeDisposable()
    }

    override fun reqEditStore(store_id: String, key: String, value: String) {
        mView.showLoading(true)
        // The fourth argument is fixed here, so callers of this method can only vary key and
        // value.
        val disposable=mDataSource.reqEditStore(store_id,key,value,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({bean->
                    mView.showLoading(false)
                    // onEditStore receives no data, so the view must already hold the key and
                    // value it asked to save.
                    mView.onEditStore()
                },{e->
                    mView.showLoading(false)
                    val errorCode=ErrorUtils.handleError(e)
                    if(errorCode==-1){
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqImgUpload(path: String, index: Int) {
        mView.showLoading(true)
        val disposable=mDataSource.reqImgUpload(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({bean->
                    mView.showLoading(false)
                    // index is returned unchanged so the view can match the uploaded bean to its
                    // slot.
                    mView.onImgUpload(bean, index)
                },{e->
                    mView.showLoading(false)
                    val errorCode=ErrorUtils.handleError(e)
                    if(errorCode==-1){
                        mView.showError()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // Uses clear, not dispose, so this presenter can still start requests after unsubscribe.
        mCompositeDisposable.clear()
    }


}
