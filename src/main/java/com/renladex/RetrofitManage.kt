/*
 * Hands out Retrofit service proxies, caching one Retrofit per base URL read from the interface's
 * static BASE_URL field, all built from one builder set up in init.
 */
package com.renladex

import com.http.HttpManage

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitManage {
    private lateinit var retrofit: Retrofit
    private val serviceMap = mutableMapOf<String?, Retrofit>()
    private val builder: Retrofit.Builder = Retrofit.Builder()

    init {
        builder.client(HttpManage.client())
        builder.addConverterFactory(GsonConverterFactory.create())
    }

    private fun initRetrofit(baseUrl: String): Retrofit {
        return builder.baseUrl(baseUrl).build()
    }

    fun <T> getService(clazz: Class<T>): T {
        // get's argument is ignored for a static field; a null value fails at the !! below.
        val baseUrl = clazz.getField("BASE_URL").get(0)?.toString()
        var retrofit = serviceMap[baseUrl]
        if (retrofit == null) {
            retrofit = initRetrofit(baseUrl!!)
            serviceMap[baseUrl] = retrofit
        }
        this.retrofit = retrofit
        return this.retrofit.create(clazz)
    }
}
