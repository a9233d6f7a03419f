/*
 * Sets up app-wide services when the process starts and publishes the application context, the
 * main thread id and a main-thread Handler through companion fields. attachBaseContext installs
 * multidex and a StrictMode VM policy before anything else runs. onCreate then starts the
 * database, IM, utilities, crash handler, toast styling with a logging interceptor, and the Baidu
 * map SDK.
 */
package com.renromex.helmetclient

import android.content.Context
import android.os.Handler
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.widget.Toast
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.baidu.mapapi.SDKInitializer
import com.renromex.helmetclient.database.dao.AppDatabase
import com.renromex.helmetclient.rongcloud.IMManager
import com.util.CrashHandlerUtil
import com.util.Utils
import com.util.toast.ToastInterceptor
import com.util.toast.ToastUtils
import com.util.toast.style.ToastWhiteStyle

class HelmetApplication : MultiDexApplication() {
    
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
    }
    
    override fun onCreate() {
        super.onCreate()
        //初始化数据库
        AppDatabase.init(this)
        // 初始化 IM SDK
        IMManager.instance().init(this)
        Utils.init(this)
        CrashHandlerUtil.getInstance().init(applicationContext)
        
        context = applicationContext
        // onCreate runs on the main thread, so this records the main thread's id, and the
        // no-argument Handler below is bound to the main looper.
        mainThreadId = Process.myTid().toLong()
        handler = Handler()
    
        // Wraps the default interception check only to log when it blocks a toast, and returns its
        // decision unchanged.
        ToastUtils.setToastInterceptor(object : ToastInterceptor() {
            override fun intercept(toast: Toast, text: CharSequence?): Boolean {
                val intercept = super.intercept(toast, text)
                if (intercept) {
                    Log.e("Toast", "空 Toast")
                }
                return intercept
            }
        })
        ToastUtils.init(this, ToastWhiteStyle(this))
        SDKInitializer.initialize(this)
    }

    companion object {
        
        var context: Context? = null
    
        var mainThreadId = 0L
    
        var handler: Handler? = null
        
        
    }
    
}
