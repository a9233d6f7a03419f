package com.renromex.helmetclient.database

//微服务开通信息表
data class PackageEnable(
    var flowData : Boolean = false,  //是否购买流量服务
    var videoMinutes : Boolean = false,  //是否购买实时视频服务
    var voiceMinutes : Boolean = false,  //是否购买实时语音服务
    var cloudSpace : Boolean = false,  //是否购买云存储服务
    var deviceNumber : String = "",  //当前版本微服务所绑定的设备号
    var existPackage : Boolean = false,  //该微服务是否存在
    var serviceId : Long = 0  //微服务开通记录的id
)
