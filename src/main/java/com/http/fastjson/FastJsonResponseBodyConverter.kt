/*
 * Turns a Retrofit response body into an object of mType by reading it whole as a string and
 * parsing it with fastjson, using the given ParserConfig and feature flags.
 */
package com.http.fastjson

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.alibaba.fastjson.parser.ParserConfig
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter

class FastJsonResponseBodyConverter<T> internal constructor(private var mType: Type, private var config: ParserConfig, featureValues: Int) :
    Converter<ResponseBody, T> {

    private val EMPTY_SERIALIZER_FEATURES = arrayOf<Feature>()
    private var featureValues: Int? = featureValues

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        try {
            val str: String = value.string()
            return JSON.parseObject(str, mType, config, featureValues!!)
        } finally {
            // Closes the body whether reading or parsing succeeds or throws.
            value.close()
        }

    }
}
