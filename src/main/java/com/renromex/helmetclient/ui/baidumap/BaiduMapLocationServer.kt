/*
 * Wraps one Baidu LocationClient, built from the given context and set up at construction with a
 * cached default option. Callers register listeners and then start and stop the client. Start and
 * stop take a shared lock and act only when the client is in the opposite state, so a repeated
 * call does nothing. Swapping options stops a running client and leaves it stopped until start is
 * called again.
 */
package com.renromex.helmetclient.ui.baidumap

import android.content.Context
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

class BaiduMapLocationServer(locationContext: Context) {

    /**
     * Holds the default option, which getDefaultLocationClientOption builds on its first call and
     * returns on every later call.
     */
    private var mOption: LocationClientOption? = null
    /**
     * Holds the last option accepted by setLocationOption. It stays null until that method is
     * called, even though the default option is applied at construction.
     */
    var option: LocationClientOption? = null
        private set
    private val objLock: Any = Any()
    private var client: LocationClient? = null

    init {
        synchronized(objLock) {
            if (client == null) {
                client = LocationClient(locationContext)
                client!!.locOption = getDefaultLocationClientOption()
            }
        }
    }

    /**
     * 注册监听函数
     *
     * @param listener 监听函数
     * @return 是否注册成功
     */
    fun registerListener(listener: BDLocationListener?): Boolean {
        var isSuccess = false
        // A null listener is rejected with false; any other listener is registered and reported as
        // true.
        if (listener != null) {
            client!!.registerLocationListener(listener)
            isSuccess = true
        }
        return isSuccess
    }

    fun unregisterListener(listener: BDLocationListener?) {
        if (listener != null) {
            client!!.unRegisterLocationListener(listener)
        }
    }

    fun setLocationOption(option: LocationClientOption?): Boolean {
        var isSuccess = false
        if (option != null) {
            // The client is stopped before the new option is applied, and it is not restarted
            // here.
            if (client!!.isStarted) {
                client!!.stop()
            }
            this.option = option
            client!!.locOption = option
            isSuccess = true
        }
        return isSuccess
    }

    fun getDefaultLocationClientOption(): LocationClientOption {
        if (mOption == null) {
            mOption = LocationClientOption().apply {
                this.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)//设置定位模式为高精度

                this.setCoorType("bd09ll")

                this.setIsNeedAddress(true)//需要地址信息

                this.setIsNeedLocationDescribe(true)

                this.setNeedDeviceDirect(false)

                this.setLocationNotify(false)

                this.setIgnoreKillProcess(true)

                this.setIsNeedLocationDescribe(true)

                this.setIsNeedLocationPoiList(true)

                this.SetIgnoreCacheException(false)

                this.setIsNeedAltitude(false)
            }
        }
        return mOption!!
    }

    fun start() {
        synchronized(objLock) {
            if (client != null && !client!!.isStarted) {
                client!!.start()
            }
        }
    }

    fun stop() {
        synchronized(objLock) {
            if (client != null && client!!.isStarted) {
                client!!.stop()
            }
        }
    }
}
