package com.fenvitia.BeanLifeShop.base.util

import android.content.Context

/**
 * Reads sample data kept in the app's assets.
 */
object TestUtils {

    /**
     * The text of assets/fileName (UTF-8), or "" when there is no such file.
     */
    fun getJson(fileName: String, context: Context): String {
        return try {
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: java.io.IOException) {
            ""
        }
    }
}
