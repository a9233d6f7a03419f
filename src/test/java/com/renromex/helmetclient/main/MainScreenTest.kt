package com.renromex.helmetclient.main

import android.Manifest
import android.content.Context
import android.location.LocationManager
import com.renromex.helmetclient.AppTest
import com.renromex.helmetclient.R
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainScreenTest : AppTest() {

    @Test
    fun explore() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        println("GPS on: " + lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
        val main = main()
        repeat(40) { until { true }; Thread.sleep(50) }
        println("loc=" + main.textOf(R.id.location_tv) + " temp=" + main.textOf(R.id.temperature_tv) + " w=" + main.textOf(R.id.weather_tv))
    }
}
