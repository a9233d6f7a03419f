/*
 * Retrofit converter factory that, for any response type, returns a FastJsonResponseBodyConverter
 * using fastjson's global ParserConfig and JSON.DEFAULT_PARSER_FEATURE; it supplies no request
 * body converter.
 */
package com.http.fastjson

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.ParserConfig
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class FastJsonConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> =
        FastJsonResponseBodyConverter<Any>(type, ParserConfig.getGlobalInstance(), JSON.DEFAULT_PARSER_FEATURE)

    companion object {
        // The constructor is private, so instances come only from here.
        fun create(): FastJsonConverterFactory = FastJsonConverterFactory()
    }
}
