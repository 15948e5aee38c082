package com.fenvitia.BeanLifeShop.base

/**
 * View side of the MVP contracts (interface View : BaseView<Presenter>). A presenter hands itself
 * to its view from its constructor with mView.setPresenter(this).
 */
interface BaseView<T> {
    fun setPresenter(presenter: T?)
}
