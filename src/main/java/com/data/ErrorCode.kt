package com.data

object ErrorCode {

    const val NO_ERROR = 0            /** 正常 */

    /**
     * Negative so it can never clash with a server-sent code; the positive codes here come from
     * the server.
     */
    const val ERROR_DATA = -8888      /** 接口非正常数据 */

    const val ERROR_CONSULT_CODE = 102

    const val ERROR_GAME_END = 211    /** 本局已结束 */

    const val ERROR_NOT_BIND_MOBILE = 208 /** 没有绑定手机号码，跳到绑定手机号码页面 */

    const val ERROR_NOT_BIND_BANK_CARD = 212 /** 没有绑定银行卡 */

    const val ERROR_NOT_SKILL = 213 /** 未开技能 */

    const val ERROR_WARNNING = 215    /** 封号警告 */

    const val ERROR_OA_MOBILE = 216  /** 封号警告 OA 角色手机端*/

    const val ERROR_NOT_CERTIFIED = 217 /** 未进行认证，跳到认证页面*/

}
