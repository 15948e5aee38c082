/*
 * Plugs into Retrofit as a Converter.Factory: for each declared type it fetches the matching Gson
 * TypeAdapter and wraps it in a converter that reads or writes in lenient mode. A response is
 * parsed as exactly one value; a reader already at its end gives null, and anything after the
 * value is rejected. A request is serialised into an in-memory buffer and sent as UTF-8 JSON.
 */
package com.fenvitia.BeanLifeShop.data.http

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer

import retrofit2.Converter
import retrofit2.Retrofit

import java.io.OutputStreamWriter
import java.lang.reflect.Type
import java.nio.charset.Charset

/**
 * Gson converter for Retrofit that reads answers leniently: HttpDefaultInterceptor hands on only
 * the "data" part of an answer, which may be a bare string, number or an empty body rather than a
 * strict JSON document. An empty body becomes null; anything after the first value is an error.
 */
class LenientGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
            type: Type,
            annotations: Array<Annotation>,
            retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return LenientResponseBodyConverter(gson, adapter)
    }

    override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<Annotation>,
            methodAnnotations: Array<Annotation>,
            retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return LenientRequestBodyConverter(gson, adapter)
    }

    private class LenientResponseBodyConverter<T>(
            private val gson: Gson,
            private val adapter: TypeAdapter<T>
    ) : Converter<ResponseBody, T> {
        override fun convert(value: ResponseBody): T? {
            // use closes the body on every path, including the early null return and any thrown
            // error.
            value.use {
                val reader = gson.newJsonReader(it.charStream())
                reader.isLenient = true
                // Checked before the adapter runs, so a reader with no value ahead returns null
                // instead of being passed to the adapter.
                if (reader.peek() == JsonToken.END_DOCUMENT) {
                    return null
                }
                val result = adapter.read(reader)
                // Lenient mode accepts several top-level values, so this check is what rejects
                // input such as {"a":1} {"b":2} after the first value.
                if (reader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonIOException("JSON document was not fully consumed.")
                }
                return result
            }
        }
    }

    private class LenientRequestBodyConverter<T>(
            private val gson: Gson,
            private val adapter: TypeAdapter<T>
    ) : Converter<T, RequestBody> {
        override fun convert(value: T): RequestBody {
            val buffer = Buffer()
            val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
            val jsonWriter = gson.newJsonWriter(writer)
            // Lenient writing also accepts NaN and infinite doubles, which a strict JsonWriter
            // refuses.
            jsonWriter.isLenient = true
            adapter.write(jsonWriter, value)
            // Closing flushes the OutputStreamWriter into the buffer; reading the bytes any
            // earlier could miss text still held in the writer.
            jsonWriter.close()
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString())
        }
    }

    companion object {
        private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")
        private val UTF_8 = Charset.forName("UTF-8")

        /**
         * Uses a Gson with default settings.
         */
        @JvmStatic
        fun create(): LenientGsonConverterFactory = create(Gson())

        @JvmStatic
        fun create(gson: Gson): LenientGsonConverterFactory = LenientGsonConverterFactory(gson)
    }
}
