package com.fenvitia.BeanLifeShop.base

/**
 * Presenter side of the MVP contracts (interface Presenter : BasePresenter). subscribe starts the
 * presenter's work and unsubscribe releases it.
 */
interface BasePresenter {
    fun subscribe()

    fun unsubscribe()
}
