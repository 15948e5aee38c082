/*
 * Singleton function object that builds a new DataSourceImp on every invoke.
 */
package com.fenvitia.BeanLifeShop.data.http.common

internal object DataSourceImpFactory : () -> DataSourceImp {
    override fun invoke(): DataSourceImp {
        return DataSourceImp()
    }
}
