/*
 * Drives the add-goods screen. Each request method shows the view's loader and runs a DataSource
 * call on the io scheduler. The result comes back on the Android main thread to a matching view
 * callback, and the subscription is recorded in one shared CompositeDisposable. Every failure
 * branch first hides the loader, then maps the throwable through ErrorUtils, where code -1 picks
 * the network-failure text or action. Because unsubscribe clears all pending requests, it belongs
 * in the view's teardown.
 */
package com.fenvitia.BeanLifeShop.view.home.goodsManager.presenter

import com.fenvitia.BeanLifeShop.data.http.common.DataSource
import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.view.home.goodsManager.contract.AddGoodsContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AddGoodsPresenter(dataSource:DataSource, view:AddGoodsContract.View) : AddGoodsContract.Presenter{
    val mDataSource: DataSource = dataSource
    val mView: AddGoodsContract.View = view
    /**
     * Shared by every request method; each subscription is added here so unsubscribe can cancel
     * any still running.
     */
    val mCompositeDisposable: CompositeDisposable

    init {
        // The view receives this presenter before the container below is assigned, so setPresenter
        // must not start a request synchronously.
        mView.setPresenter(this)
        mCompositeDisposable=CompositeDisposable()
    }

    /**
     * The index is not sent to DataSource; it is only echoed back to onImgUpload so the view knows
     * which image slot the returned bean belongs to.
     */
    override fun reqImgUpload(path: String, index: Int) {
        mView.showLoading(true)
        val disposable=mDataSource.reqImgUpload(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({bean->
                    mView.showLoading(false)
                    mView.onImgUpload(bean,index)
                },{ e->
                    mView.showLoading(false)
                    val errorBean=ErrorUtils.handleErrorCode(e)
                    // The message is asserted non-null here, so an error bean with a code other
                    // than -1 must carry a message or this handler throws.
                    if(errorBean.code!=-1){
                        mView.showError(errorBean.message!!)
                    }else{
                        mView.showError("网络故障，请检查网络")
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetAddStep2(store_id: String, category_id: String, show_category_ids: String, show_category_names: String) {
        mView.showLoading(true)
        val disposable=mDataSource.reqGetAddStep2(store_id,category_id,show_category_ids,show_category_names)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({bean->
                    mView.showLoading(false)
                    mView.reqGetAddStep2Success(bean)
                },{e->
                    mView.showLoading(false)
                    // handleError returns only a code; for -1 the network-failure text is shown,
                    // and for any other code this method itself shows nothing.
                    val errorCode=ErrorUtils.handleError(e)
                    if(errorCode==-1){
                        mView.showError("网络故障，请检查网络")
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * not_async is the only Int parameter and is passed through unchanged, while is_draft travels
     * as a String like every other field.
     */
    override fun reqGetCreateGoods(store_id: String, category_id: String, name: String, delivery_template_id: String, attributes: String, images: String, price: String, skus: String, service_tag: String, content_desc: String, image_desc: String, shop_spu: String, standards: String, min_price: String, min_plat_member_price: String, is_draft: String,not_async:Int) {
        mView.showLoading(true)
        val disposable=mDataSource.reqGetCreateGoods(store_id,category_id,name,delivery_template_id,attributes,images,price,skus,service_tag,content_desc,image_desc,shop_spu,standards,min_price,min_plat_member_price,is_draft,not_async)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({bean->
                    mView.showLoading(false)
                    mView.reqGetCreateGoodsSuccess(bean)
                },{e->
                    mView.showLoading(false)
                    val errorBean=ErrorUtils.handleErrorCode(e)
                    // Create never shows the network-failure text: for -1 only showErrorAction
                    // runs, while other codes show the server message first.
                    if(errorBean.code!=-1){
                        mView.showError(errorBean.message!!)
                        mView.showErrorAction()
                    }else{
                        mView.showErrorAction()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun reqGetEditGoods(store_id: String, goods_id: String) {
        mView.showLoading(true)
        val disposable=mDataSource.reqGetEditGoods(store_id,goods_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({bean->
                    mView.showLoading(false)
                    mView.reqGetEditGoodSuccess(bean)
                },{e->
                    mView.showLoading(false)
                    val errorBean=ErrorUtils.handleErrorCode(e)
                    // Same handling as create: showErrorAction runs on every failure, preceded by
                    // the server message unless the code is -1.
                    if(errorBean.code!=-1){
                        mView.showError(errorBean.message!!)
                        mView.showErrorAction()
                    }else{
                        mView.showErrorAction()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    /**
     * Takes the same fields as reqGetCreateGoods, with goods_id added after store_id and no
     * not_async argument.
     */
    override fun reqGetUpdateGoods(store_id: String, goods_id: String, category_id: String, name: String, delivery_template_id: String, attributes: String, images: String, price: String, skus: String, service_tag: String, content_desc: String, image_desc: String, shop_spu: String, standards: String, min_price: String, min_plat_member_price: String, is_draft: String) {
        mView.showLoading(true)
        val disposable=mDataSource.reqGetUpdateGoods(store_id,goods_id,category_id,name,delivery_template_id,attributes,images,price,skus,service_tag,content_desc,image_desc,shop_spu,standards,min_price,min_plat_member_price,is_draft)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({bean->
                    mView.showLoading(false)
                    mView.reqGetUpdateGoodsSuccess(bean)
                },{e->
                    mView.showLoading(false)
                    val errorBean=ErrorUtils.handleErrorCode(e)
                    // Update calls showErrorAction on every failure, showing the server message
                    // when the code is not -1 and the network-failure text for -1.
                    if(errorBean.code!=-1){
                        mView.showError(errorBean.message!!)
                        mView.showErrorAction()
                    }else{
                        mView.showError("网络故障，请检查网络")
                        mView.showErrorAction()
                    }
                })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear disposes every tracked request but leaves the container usable, so requests
        // started later are still tracked.
        mCompositeDisposable.clear()
    }


}
