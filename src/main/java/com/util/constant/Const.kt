/*
 * Holds the language codes, the current language loaded from saved preferences, and the request
 * codes 101 to 113, one for each flow.
 */
package com.util.constant

import android.text.TextUtils
import com.util.SPUtils

object Const {

    /**
     * 语言
     */
    val LANG_ZH_CN = "zh_cn"
    val LANG_ZH_TW = "zh_tw"
    val LANG_EN = "en_us"

    /**
     * Worked out once, when Const is first touched. An empty or null saved value falls back to
     * LANG_ZH_CN; any other saved string is used as it is, even if it matches none of the three
     * codes.
     */
    var LANG = if (TextUtils.isEmpty(SPUtils.getInstance().getString(SpKeys.LANGUAGE))) {
        LANG_ZH_CN
    } else {
        SPUtils.getInstance().getString(SpKeys.LANGUAGE)
    }

    /**
     * Copied from LANG when the object starts up, so later assignments to LANG leave it unchanged.
     */
    var LANG_SYS = LANG

    /**
     * 语言选择码
     */
    val REQUEST_CODE_LANGUAGE = 101

    /** 资产 **/
    val REQUEST_ALL_ASSETS = 102
    /** 转账 **/
    val REQUEST_TRANSFER = 103
    /** 接收 **/
    val REQUEST_RECEIVING = 104
    /** 添加收款地址 **/
    val REQUEST_CODE_ADD_ADDRESS = 105
    /** 地址列表 **/
    val REQUEST_CODE_CHOOSE_ADDRESS = 106
    /** 钱包列表 **/
    val REQUEST_CODE_CHOOSE_WALLET = 107
    /** 创建钱包 **/
    val REQUEST_CODE_CREATE_WALLET = 108
    /** 提现 **/
    val REQUEST_CODE_ASSETS_WITHDRAW = 109
    /** 划转 **/
    val REQUEST_CODE_ASSETS_TRANSFER = 110

    /** 设置支付密码 **/
    val REQUEST_CODE_SET_PAY_PWD = 111

    /** 导入钱包 **/
    val REQUEST_CODE_IMPORT_WALLET = 112
    /** 钱包详情 **/
    val REQUEST_CODE_WALLET_DETAIL = 113


}
