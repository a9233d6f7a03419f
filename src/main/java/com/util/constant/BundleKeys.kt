/*
 * Holds fixed string keys, grouped by topic: navigation, web pages, image picking, profile fields,
 * coin and asset choice, goods, addresses, orders, wallets, messages and team members. The side
 * that writes a value and the side that reads it must both use the same constant. Only the stored
 * string has to match, not the Kotlin name; for example, ASSETS_TYPE_LST stores
 * "assets_type_list". The object keeps no state, and no call order applies.
 */
package com.util.constant

/**
 * Each member is a plain val rather than a const val, so it is an object property read through a
 * getter. Java code reaches it as BundleKeys.INSTANCE.getX(), and it cannot be used as an
 * annotation argument. All the values are distinct, so no two keys collide.
 */
object BundleKeys {


    /**
     * 主页跳转 id
     */
    val KEY_OPEN_MAIN_INDEX = "main_index"

    /**
     * webview url
     */
    val WEB_URL = "webview_url"

    /**
     * webview title
     */
    val WEB_TITLE = "webview_title"

    /**
     * 可多选数量
     */
    val LITMIT_SELECT = "litmit_select"

    /**
     * 选中照片的位置
     */
    val POSITION_SELECT = "position_select"

    /**
     * 图片选择还是相机下
     */
    val CHOOSE_IMAGE_TYPE = "choose_iamge_type"

    /**
     * 冲相机拍摄返回
     */
    val CHOOSE_IMAGE_CAMERA = "choose_iamge_camera"

    /**
     * 冲相机的数据
     */
    val CHOOSE_FILE_DATA = "choose_file_data"

    /**
     * 头像
     */
    val HEADER_URL = "header_url"

    /**
     * 昵称
     */
    val NICKNAME = "nickname"

    /**
     * 签名
     */
    val SIGNATURE = "signature"

    /**
     * 选择类型
     */
    val COIN_TYPE = "coin_type"
    /**
     * 选中币种名称
     */
    val COIN_NAME = "coin_name"

    /**
     * 选中币种ID
     */
    val COIN_ID = "coin_id"

    /**
     * 选中币种数据
     */
    val COIN_DATA = "coin_data"

    /**
     * 接收币种名称
     */
    val RECEIVE_COIN_NAME = "receive_coin_name"

    /**
     * 接收币种数量
     */
    val RECEIVE_COIN_AMOUNT = "receive_coin_amount"

    /**
     * 选择入口
     */
    val CHOOSE_COIN_SOURCE = "choose_coin_source"
    /**
     * 商品ID
     */
    val GOODS_ID = "goods_id"

    /**
     * 地址数据
     */
    val ADDRESS_DATA = "address_data"

    /**
     * 是否是选择地址
     */
    val IS_SELECT_ADDRESS = "is_select_address"

    /**
     * 兑换商品的数据
     */
    val QUANTIZE_GOODS_DATA = "quantize_goods_data"

    /** 兑换订单id **/
    val QUANTIZE_ORDER_ID = "quantize_order_id"

    /**
     * 本地钱包数据
     */
    val LOCAL_WALLET_DATA = "local_wallet_data"

    /**
     * 消息id
     */
    val MESSAGE_ID = "message_id"

    /**
     * 是否绑定手机
     */
    val IS_BIND_PHONE = "is_bind_phone"

    /**
     * 熊猫币数量
     */
    val PANDA_AMOUNT = "panda_amount"

    /**
     * 资产账户类型列表
     */
    val ASSETS_TYPE_LST = "assets_type_list"

    /**
     * 资产账户类型
     */
    val ASSETS_TYPE = "assets_type"

    /**
     * 资产账户ID
     */
    val ASSETS_ACCOUNT_ID = "assets_account_id"

    /**
     * 团队成员ID
     */
    val TEAM_MEMBER_ID = "team_member_id"

    /**
     * 是否从转账记录页面进
     */
    val IS_FROM_TRANSFER = "is_from_transfer"

}
