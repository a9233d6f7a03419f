/*
 * Downloads a URL into a file path and reports start, progress, completion and failure to a
 * DownloadListener. download builds an OkHttpClient with a DownloadInterceptor for that listener,
 * then a Retrofit on that client, and issues a streaming GET whose body stream writeFile copies to
 * disk on an IO-scheduler thread. mHttpClient and mRetrofit are replaced on each call, and
 * initHttpClient must run before initRetrofit reads the client.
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

//  指定url和文件路径下载文件
class DownloadManager private constructor() {
    /**
     * Null until the first download; initRetrofit throws a NullPointerException if it runs before
     * this is set.
     */
    private var mHttpClient: OkHttpClient? = null
    private var mRetrofit: Retrofit? = null

    companion object {
        private val TAG = "DownloadManager"

        /**
         * Holder's property is built when Holder is first touched, so the single instance is
         * created on the first call.
         */
        fun instance(): DownloadManager {
            return Holder.sDownloadManager
        }
    }

    /**
     * Each call builds its own HTTP client and Retrofit, so progress goes to that call's listener.
     */
    fun download(url: String, filePath: String, listener: DownloadListener) {
        initHttpClient(listener)
        // Called on the caller's thread, before the request is subscribed.
        listener.onStartDownload()

        mRetrofit = initRetrofit()

        // Because the full URL goes through @Url, Retrofit uses it in place of the base URL.
        mRetrofit!!.create(DownloadService::class.java).download(url)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .map { responseBody -> responseBody.byteStream() }
            .observeOn(Schedulers.computation())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<InputStream> {
                override fun onSubscribe(d: Disposable) {

                }

                // Runs on an IO-scheduler thread, so the blocking copy in writeFile stays off the
                // caller's thread.
                override fun onNext(inputStream: InputStream) {
                    writeFile(inputStream, filePath, listener)
                }

                override fun onError(e: Throwable) {
                    listener.onFail(e.message)
                }

                override fun onComplete() {

                }
            })

    }

    private fun initRetrofit(): Retrofit {
       return Retrofit.Builder()
            .baseUrl("https://gateway.example/")
            .client(mHttpClient!!)
           .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(FastJsonConverterFactory.create())
            .build()
    }

    private fun initHttpClient(listener: DownloadListener) {
        val interceptor = DownloadInterceptor(listener)

        mHttpClient = OkHttpClient.Builder()
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .build()

    }

    /**
     * Copies the stream into the file in 1024-byte chunks until read returns -1. Results go to
     * the listener of the download call that fetched this stream.
     */
    private fun writeFile(inputStream: InputStream, filePath: String, listener: DownloadListener) {
        val file = File(filePath)
        FileUtils.createOrExistsFile(file)

        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            var cur = 0
            val bufferSize = 1024
            val buffer = ByteArray(bufferSize)
            // cur starts at 0 so the loop runs at least once; a read of 0 bytes writes nothing and
            // the loop goes on.
            while (cur != -1) {
                cur = inputStream.read(buffer)
                if (cur > 0) {
                    fos.write(buffer, 0, cur)
                }
            }
            inputStream.close()
            fos.close()
            listener.onFinishDownload(file)
        } catch (e: FileNotFoundException) {
            // This catch must stay ahead of IOException, its superclass, or the general handler
            // would take it.
            listener.onFail("FileNotFoundException")
        } catch (e: IOException) {
            listener.onFail("IOException")
        } finally {
            inputStream.close()
            // fos is still null when opening the file failed, so only a stream that was opened
            // gets closed.
            fos?.close()
        }

    }

    // 单例实现
    private object Holder {
        val sDownloadManager = DownloadManager()
    }
}
