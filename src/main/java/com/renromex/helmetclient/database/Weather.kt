package com.renromex.helmetclient.database

//百度天气返回，status 0 为成功
data class Weather(
    var status: Int = -1,
    var message: String = "",
    var result: Result = Result()
)
