/*
 * Loads one page of a store's members on an IO thread and delivers the result to the view on the
 * main thread. The view's loading indicator is turned on before the request and off on both
 * success and error. Each subscription is added to one CompositeDisposable, and unsubscribe clears
 * it so pending requests stop reporting to the view.
 */
package com.fenvitia.BeanLifeShop.view.customer.customers

import com.fenvitia.BeanLifeShop.data.http.error.ErrorUtils
import com.fenvitia.BeanLifeShop.data.http.member.MemberDataSource

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CustomerListPresenter(dataSource: MemberDataSource, view: CustomerListContract.View) :
    CustomerListContract.Presenter {

    val mDataSource: MemberDataSource = dataSource
    val mView: CustomerListContract.View = view
    val mCompositeDisposable: CompositeDisposable

    init {
        //将当前Presenter设置给View层
        mView.setPresenter(this)
        //创建CompositeDisposable 管理可监听数据等待解绑
        mCompositeDisposable = CompositeDisposable()
    }

    override fun reqGetMemberList(store_id: String, page: Int, search: String) {
        mView.showLoading(true)
        // Page size is fixed at 40 members per request; the caller chooses only the page and
        // search text.
        val disposable = mDataSource.reqGetMemberList(store_id, page, search,40)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showLoading(false)
                // isSearch is true for any non-empty search, so "" reports a plain listing and
                // "138" reports a search result.
                mView.onGetMemberList(it,!search.isNullOrEmpty())
            }, {
                mView.showLoading(false)
                ErrorUtils.handleError(it)
            })
        mCompositeDisposable.add(disposable)
    }

    override fun subscribe() {

    }

    override fun unsubscribe() {
        // clear() disposes the current requests but leaves the container usable, so later
        // reqGetMemberList calls still get tracked.
        mCompositeDisposable.clear()
    }

}
