package com.renromex.helmetclient

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AppTest() {

    @Test
    fun launcherShowsTheLoginForm() {
        val login = launcher()
        assertNotNull(login.findViewById<EditText>(R.id.phone_et))
        assertNotNull(login.findViewById<EditText>(R.id.code_et))
        assertNotNull(login.findViewById<Button>(R.id.login_btn))
        assertFalse(login.findViewById<CheckBox>(R.id.checkbox).isChecked)
        assertTrue(login.textOf(R.id.get_code_tv).isNotEmpty())
    }

    @Test
    fun smsCodeLogsInAndTheTokenSkipsLoginNextTime() {
        val main = login()
        assertTrue(SPUtils.getInstance().getString("userToken").isNotEmpty())
        main.finish()
        launcher()
        next(MainActivity::class.java)
    }
}
