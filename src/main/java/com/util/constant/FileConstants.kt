/*
 * Builds fixed paths under one app folder on external storage and offers a method that creates
 * that folder. Every path is ROOT_PATH plus a suffix, so all of them follow any change to the
 * root. ROOT_PATH is computed once, when the object is first used.
 */
package com.util.constant

import android.os.Environment
import java.io.File

object FileConstants {

    /**
     * 项目sdcard根目录
     */
    val ROOT_PATH: String = Environment.getExternalStorageDirectory().path + "/SpadesKing"

    /**
     * 录音文件夹
     */
    val RECORDS_PATH = ROOT_PATH + "/Records/"

    /**
     * 截图文件夹
     */
    val CAPTURE_PATH = ROOT_PATH + "/Picture/"

    /**
     * 缓存文件夹
     */
    val TEMP_PATH = ROOT_PATH + "/.Temp/"

    /**
     * 下载文件夹
     */
    val DOWNLOAD = ROOT_PATH + "/download/"

    /**
     * 二维码文件所在路径
     */
    val SAVE_QR_PATH = ROOT_PATH + "/wx_qr.png"

    /**
     * 用户头像存储路径
     */
    val USER_HEADER_PATH = ROOT_PATH + "/userhead.jpg"

    /**
     * 相机临时存储路径
     */
    val CAMERA_TEMP_PATH = ROOT_PATH + "/camera_"

    /**
     * 身份证正面
     */
    val CARD_PROS_PATH = ROOT_PATH + "/card_f.png"

    /**
     * 身份证反面
     */
    val CARD_CONS_PATH = ROOT_PATH + "/card_b.png"

    /**
     * 营业执照
     */
    val LICENSE_PATH = ROOT_PATH + "/license.png"

    /**
     * BTC钱包地址
     */
    val BTC = ROOT_PATH + "/btcWallet"

    /**
     * 创建根目录
     *
     * @return true-已创建，false-未创建
     */
    fun hasRootPath(): Boolean {
        val file = File(ROOT_PATH)
        if (file.exists())
            return true
        // The result of mkdirs() is ignored, and success is judged by isDirectory afterwards. So
        // the method returns true if the folder exists now, and false if it could not be created.
        file.mkdirs()
        return file.isDirectory
    }
}
