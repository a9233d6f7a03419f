/*
 * Downloads a URL to a file path and reports start, finish and failure through a DownloadListener.
 * download builds, in order, an OkHttpClient whose interceptor is bound to that listener, then a
 * Retrofit on that client, and then subscribes to DownloadService. The response byte stream is
 * handed to writeFile. Client and Retrofit are stored in fields of the single instance, and
 * initRetrofit reads mHttpClient with !!, so initHttpClient must run first. Request errors reach
 * onFail with the exception message; write errors reach it with the exception type name.
 */
package com.http.download

import com.http.fastjson.FastJsonConverterFactory
import com.util.FileUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Singleton; each download gets its own OkHttpClient and Retrofit, so progress goes to its listener.
 */
class APKDownloadManager private constructor() {

    private var mHttpClient: OkHttpClient? = null

    private var mRetrofit: Retrofit? = null

    /**
     * Kotlin initialises this object lazily and once, on the first instance() call.
     */
    private object Holder {
        val sDownloadManager = APKDownloadManager()
    }

    /**
     * onStartDownload fires on the caller's thread before the request is subscribed.
     */
    fun download(url: String, filePath: String, listener: DownloadListener) {
        initHttpClient(listener)
        listener.onStartDownload()
        mRetrofit = initRetrofit()
        mRetrofit!!.create(DownloadService::class.java)
                .download(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map { it.byteStream() }
                .observeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe(object : Observer<InputStream> {

                    override fun onSubscribe(d: Disposable) {}

                    // onNext, and therefore writeFile, runs on an IO scheduler thread, because the
                    // last observeOn in the chain decides where downstream work runs.
                    override fun onNext(t: InputStream) {
                        writeFile(t, filePath, listener)
                    }

                    override fun onError(e: Throwable) {
                        // e.message may be null, and that null is passed on as is.
                        listener.onFail(e.message)
                    }

                    override fun onComplete() {}

                })
    }

    private fun initRetrofit(): Retrofit {
        // Retrofit uses the first converter factory that accepts a type, so scalars are tried
        // before FastJson.
        return Retrofit.Builder()
                .baseUrl(BASEURL)
                .client(mHttpClient!!)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
    }

    private fun initHttpClient(listener: DownloadListener) {
        // A fresh interceptor and client for each call bind this download's listener. No
        // TokenInterceptor is added here, so no user token header is sent.
        val mInterceptor = DownloadInterceptor(listener)
        mHttpClient = OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(mInterceptor)
                .build()
    }

    /**
     * 写入文件
     * @param inputStream
     * @param filePath
     */
    private fun writeFile(inputStream: InputStream, filePath: String, listener: DownloadListener) {
        val file = File(filePath)
        FileUtils.createOrExistsFile(file)
        var fileOutputStream: FileOutputStream? = null
        try {
            // FileOutputStream truncates an existing file, so a repeated download overwrites it.
            fileOutputStream = FileOutputStream(file)
            val buffer = ByteArray(1024)
            var tempLen = 0
            // Reads up to 1024 bytes at a time until read returns -1. A zero-byte read writes
            // nothing and loops again.
            while (tempLen != -1) {
                tempLen = inputStream.read(buffer)
                if (tempLen > 0) {
                    fileOutputStream.write(buffer, 0, tempLen)
                }
            }
            // Closed before the callback on success; finally closes them when an exception is thrown.
            inputStream.close()
            fileOutputStream.close()
            //下载完成回调
            listener.onFinishDownload(file)
        } catch (e: FileNotFoundException) {
            // Only the exception type reaches the listener, and onFinishDownload is not called on
            // failure.
            listener.onFail("FileNotFoundException")
        } catch (e: IOException) {
            listener.onFail("IOException")
        } finally {
            inputStream.close()
            fileOutputStream?.close()
        }
    }

    companion object {
        const val BASEURL = "https://dgateway.example/"
        private val TAG = "DownloadManager"

        /**
         * Returns the single instance that Holder creates.
         */
        fun instance(): APKDownloadManager {
            return Holder.sDownloadManager
        }
    }


}
