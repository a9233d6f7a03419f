package com.renromex.helmetclient.database

//天气数据
data class Now(
    var feels_like: Int = 0, //体感温度
    var rh: Int = 0,  //相对湿度
    var temp: Int = 0,  //温度
    var text: String = "",  //天气现象文字
    var uptime: String = "",  //数据更新时间
    var wind_class: String = "",  //风力等级
    var wind_dir: String = "" //风向
)
