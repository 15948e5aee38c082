package com.fenvitia.BeanLifeShop.data.http.error

/**
 * An answer of the API with a status_code other than 0 (thrown by HttpDefaultInterceptor): message
 * is the server's message and code its status_code. Not an IOException, so ErrorUtils tells it
 * apart from network failures.
 */
class ApiErrorException(message: String, val code: Int) : RuntimeException(message)
