/*
 * Runs the checkout screen for a PayData request. It reads the intent extras, lets the user switch
 * between the WeChat and Alipay rows, and on the pay button either sends pre-built WeChat order
 * JSON straight to the WeChat SDK or posts a form to the server to create a WeChat order. In both
 * cases the order parameters go to WxPayUtils. The outcome comes back as a PayResultEvent over
 * EventBus. That is why the activity registers in onCreate and stays registered until onDestroy,
 * and a SUCCESS event closes the screen with RESULT_OK.
 */
package com.renromex.helmetclient.ui.pay

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseActivity
import com.renromex.helmetclient.constant.AppConst
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.database.WxPay
import com.renromex.helmetclient.http.PayService
import com.renromex.helmetclient.view.dialog.DialogUtil
import com.renladex.RetrofitManage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.util.LogUtils
import com.util.NetworkUtils
import com.util.toast.ToastUtils

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.launch

import okhttp3.FormBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayActivity : BaseActivity() {
    /**
     * Stays null when the intent has no EXTRA_PAY_DATA; createOrder then returns without doing
     * anything.
     */
    private var payData: PayData? = null
    private var isDirectPay = false//是否直接支付
    private var isRenewDevice = false
    /**
     * JSON of a WxPay, used only when isDirectPay is true; it becomes an empty string when the
     * extra is missing, which doPay reports as no order found.
     */
    private var payOrderData = ""
    /**
     * Defaults to WXPAY, so pressing pay before touching either row creates a WeChat order.
     */
    private var payWay = PayWay.WXPAY
    /**
     * Assigned in initView, which onCreate runs before initLis wires the pay button, so doPay
     * cannot reach it uninitialized.
     */
    private lateinit var msgApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // Asks only for the permissions not yet granted, and only on API 23 and above; the payment
        // flow does not wait for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val toApplyList = ArrayList<String>()
            for (perm in permissions) {
                if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(perm)) {
                    toApplyList.add(perm)
                }
            }
            if (toApplyList.isNotEmpty()) {
                requestPermissions(toApplyList.toTypedArray(), PERMISSIONS_REQUEST_CODE)
            }
        }

        // The guard prevents registering twice. Registration must happen before PayResultActivity
        // can post a result.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The nullable cast yields null instead of throwing when the extra is absent.
        payData = intent.getSerializableExtra(BundleConst.EXTRA_PAY_DATA) as PayData?
        isDirectPay = intent.getBooleanExtra(BundleConst.IS_DIRECT_PAY, false)
        isRenewDevice = intent.getBooleanExtra(BundleConst.IS_RENEW_DEVICE_PAY, false)
        payOrderData = intent.getStringExtra(BundleConst.DIRECT_PAY_DATA) ?: ""
        initView()
        initLis()
    }

    /**
     * Acts only on SUCCESS; a FAILURE event leaves this screen open so the user can try again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayResultEvent) {
        LogUtils.d("event.status = ${event.status}")
        if (event.status == PayResultEvent.SUCCESS) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    fun initView() {
        val moneyText = findViewById<TextView>(R.id.money)
        // Shows the total with two decimals, for example 12.5 becomes "12.50".
        moneyText.text = String.format("%.2f", payData?.total)

        val payBtn = findViewById<Button>(R.id.btn_pay)
        payBtn.text = getString(R.string.pay_total_amount, payData?.total)

        msgApi = WXAPIFactory.createWXAPI(this, null)
        msgApi.registerApp("YOUR_WX_APP_ID")
    }

    private fun initLis() {
        findViewById<LinearLayout>(R.id.wx_lay).setOnClickListener {
            doWxPayWay()
        }
        findViewById<LinearLayout>(R.id.zfb_lay).setOnClickListener {
            doAliPayWay()
        }
        findViewById<Button>(R.id.btn_pay).setOnClickListener {
            doPay()
        }
    }

    /**
     * Stops at the first denied permission and shows a single toast; nothing else changes, and
     * paying remains possible.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            for (result: Int in grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    ToastUtils.show(R.string.you_have_denied_authorizatio)
                    return
                }
            }
        }
    }

    /**
     * Only records the choice and swaps the checkbox images; the button text is rewritten with the
     * same total.
     */
    private fun doAliPayWay() {
        payWay = PayWay.ALIPAY
        val payBtn = findViewById<Button>(R.id.btn_pay)
        payBtn.text = getString(R.string.pay_total_amount, payData?.total)
        findViewById<ImageView>(R.id.alipay_checkbox).setImageResource(R.mipmap.checked_icon)
        findViewById<ImageView>(R.id.wxpay_checkbox).setImageResource(R.mipmap.check_icon)
    }

    private fun doWxPayWay() {
        payWay = PayWay.WXPAY
        val payBtn = findViewById<Button>(R.id.btn_pay)
        payBtn.text = getString(R.string.pay_total_amount, payData?.total)
        findViewById<ImageView>(R.id.alipay_checkbox).setImageResource(R.mipmap.check_icon)
        findViewById<ImageView>(R.id.wxpay_checkbox).setImageResource(R.mipmap.checked_icon)
    }

    /**
     * Direct pay skips the server entirely: a blank string or malformed JSON both end in the
     * no-order toast, while valid JSON goes straight to the WeChat SDK.
     */
    private fun doPay() {
        if (isDirectPay) {
            if (TextUtils.isEmpty(payOrderData)) {
                ToastUtils.show(R.string.no_order_information_found)
            } else {
                try {
                    val wxPay = Gson().fromJson<WxPay>(payOrderData, WxPay::class.java)
                    val wxPayUtils = WxPayUtils.newInstance()
                    wxPayUtils.createWxPayOrderSuccess(msgApi, wxPay)
                } catch (ex: JsonSyntaxException) {
                    ToastUtils.show(R.string.no_order_information_found)
                }
            }
        } else {
            createOrder()
        }
    }

    /**
     * The data field is posted under renewalPayData for a device renewal and under payData
     * otherwise, to the URL carried in payData.
     */
    private fun createOrder() {
        if (payData == null) {
            return
        }
        DialogUtil.showProgressDialog(this)
        val builder = FormBody.Builder()
        if (isRenewDevice) {
            builder.add("renewalPayData", payData!!.data)
        } else {
            builder.add("payData", payData!!.data)
        }
        builder.add("clientIp", NetworkUtils.getIPAddress(true))
        builder.add("thirdAppName", AppConst.THIRD_APP_NAME)
        builder.add("thirdAppType", AppConst.THIRD_APP_TYPE)
        builder.add("thirdPayType", AppConst.THIRD_PAY_TYPE)
        LogUtils.d("payData = ${payData!!.data}")
        // Only the WeChat branch contacts the server; thirdType is sent as "weChat".
        if (payWay == PayWay.WXPAY) {
            builder.add("thirdType", PayWay.WXPAY.value)
            launch {
                try {
                    val payService = RetrofitManage.getService(PayService::class.java)
                    val response = payService.wxPay(payData!!.url, builder.build())
                    // The dialog is closed as soon as the call returns, before the result is
                    // checked, so every later branch leaves it closed; the catch block closes it
                    // as well.
                    DialogUtil.dismissProgressDialog()
                    // Success needs HTTP 200 and then the body's own code 0; for example, HTTP 200
                    // with code 1 shows the server's message instead of paying.
                    if (response.code() == 200) {
                        // An empty body throws here, and the catch below handles it.
                        val responseData = response.body()!!
                        if (responseData.code == 0) {
                            val wxPay = responseData.body
                            val wxPayUtils = WxPayUtils.newInstance()
                            wxPayUtils.createWxPayOrderSuccess(msgApi, wxPay)
                        } else {
                            ToastUtils.show(responseData.message)
                        }
                    } else {
                        ToastUtils.show(response.message())
                    }
                } catch (e: Exception) {
                    DialogUtil.dismissProgressDialog()
                    e.printStackTrace()
                    // Only timeouts and unknown hosts produce the network-error toast; other
                    // exceptions are logged with no message to the user.
                    if (e is SocketTimeoutException || e is UnknownHostException) {
                        ToastUtils.show("网络异常，请检查您的网络。")
                    }
                }
            }
        } else if (payWay == PayWay.ALIPAY) {
            DialogUtil.dismissProgressDialog()
            ToastUtils.show("请使用微信支付，支付宝支付正在开发中")
        }
    }

    companion object {
        /**
         * SDK_PAY_FLAG is the message code that mHandler reacts to.
         */
        private const val SDK_PAY_FLAG = 1
        private const val SDK_AUTH_FLAG = 2
        private const val PERMISSIONS_REQUEST_CODE = 1002
    }

    /**
     * On SDK_PAY_FLAG, msg.obj must be a Map of String to String; its status is passed as the
     * "status" extra to PayResultActivity, which compares it with "9000".
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            @Suppress("UNCHECKED_CAST")
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.result

                    val resultStatus = payResult.resultStatus
                    startActivity(Intent(this@PayActivity, PayResultActivity::class.java).putExtra("status", resultStatus))
                }
            }
        }
    };

    /**
     * Unregisters before super.onDestroy so that EventBus holds no reference to a destroyed
     * activity.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
