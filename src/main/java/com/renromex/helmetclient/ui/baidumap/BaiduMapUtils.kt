/*
 * Groups stateless helpers around the Baidu map search API: turning a "latitude,longitude" string
 * into a LatLng, reverse and forward geocoding, and driving route planning. Each search creates a
 * new search instance, attaches the caller's listener and sends the request, so results reach the
 * caller only through that listener.
 */
package com.renromex.helmetclient.ui.baidumap

import android.text.TextUtils
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.util.LogUtils

object BaiduMapUtils {
    /**
     * Splits on commas and reads the first part as latitude and the second as longitude. For
     * example, "22.5,114.0" gives latitude 22.5 and longitude 114.0, and any parts after the
     * second are ignored. Empty input, a missing second part or a non-numeric part all yield null,
     * because the catch block returns the still-null result.
     */
    fun parseCoordinatesToLatLng(coordinates: String): LatLng? {
        var latLng: LatLng? = null
        try {
            if (!TextUtils.isEmpty(coordinates)) {
                LogUtils.d("coordinates ==$coordinates")
                val arr = coordinates.split(",".toRegex()).toTypedArray()
                latLng = LatLng(arr[0].toDouble(), arr[1].toDouble())
                LogUtils.d("latLng.latitude = " + latLng.latitude)
                LogUtils.d("latLng.longitude = " + latLng.longitude)
            }
        } catch (e: Exception) {
        }
        return latLng
    }

    fun searchPosition(latLng: LatLng?, onGetGeoCoderResultListener: OnGetGeoCoderResultListener?) {
        // 创建地理编码检索实例
        val mSearch: GeoCoder = GeoCoder.newInstance()
        // 设置地址或经纬度反编码的监听
        mSearch.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener)
        // 以地理坐标点检索查询地址列表
        mSearch.reverseGeoCode(ReverseGeoCodeOption().location(latLng))
    }

    fun searchAddress(city: String, address: String, onGetGeoCoderResultListener: OnGetGeoCoderResultListener?) {
        // 创建地理编码检索实例
        val mSearch: GeoCoder = GeoCoder.newInstance()
        // 设置地址或经纬度反编码的监听
        mSearch.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener)
        // 以城市和地址检索地理坐标
        mSearch.geocode(GeoCodeOption().city(city).address(address))
    }

    //规划线路
    fun searchRoute(sLatLng: LatLng?, eLatLng: LatLng?, listener: OnGetRoutePlanResultListener?) {
        // The start and end points become plan nodes of a driving search that uses the
        // ECAR_FEE_FIRST policy.
        val search: RoutePlanSearch = RoutePlanSearch.newInstance()
        val drivingRoutePlanOption: DrivingRoutePlanOption = DrivingRoutePlanOption()
        val fromNode = PlanNode.withLocation(sLatLng)
        val toNode = PlanNode.withLocation(eLatLng)
        drivingRoutePlanOption.apply {
            from(fromNode)
            to(toNode)
            policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST)
        }
        search.apply {
            setOnGetRoutePlanResultListener(listener)
            drivingSearch(drivingRoutePlanOption)
        }
    }
}
