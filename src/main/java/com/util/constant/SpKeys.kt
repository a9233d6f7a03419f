package com.util.constant

/**
 * Keys used with SPUtils. Const.LANG reads LANGUAGE, so renaming that value makes the app fall
 * back to LANG_ZH_CN. Renaming any value here loses data stored under the old key.
 */
object SpKeys {

    /**
     * sessionId
     */
    val JSESSIONID = "business_jsessionId"


    /**
     * token
     */
    val TOKEN = "business_token"


    /**
     * 用户ID
     */
    val USER_ID = "user_id"


    /**
     * des 加密key
     */
    val DES_KEY = "des_key"


    /**
     * 账号
     */
    val ACCOUNT = "account"


    /**
     * 密码pwd
     */
    val PWD = "pwd"


    /**
     * is_login 是否登录
     */
    val IS_LOGIN = "is_login"

    /**
     * is_save_pwd 否保存密码
     */
    val IS_SAVE_PWD = "is_save_pwd"

    /**
     * is_first 首次进入app
     */
    val IS_FIRST = "is_first"

    /**
     * is_user 是否用户
     */
    val IS_USER = "is_user"

    /**
     * has_pay_pwd 是否有支付密码
     */
    val HAS_PAY_PWD = "has_pay_pwd"


    /**
     * language
     */
    val LANGUAGE = "language"


    /**
     * has_change_language 是否已编辑语言
     */
    val HAS_CHANGE_LANGUAGE = "has_change_language"

    /**
     * android_url
     */
    val ANDROID_URL = "android_url"
}
