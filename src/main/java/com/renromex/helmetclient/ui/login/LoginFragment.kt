/*
 * Runs the phone-and-code login. It checks the input, asks LoginViewModel to send a code or log
 * in, and reacts to that view model's LiveData. A true sendCode value starts the countdown on the
 * code button. A received token is saved under "userToken" before moving to MainActivity, and
 * initView checks that saved token to skip the form entirely. initViewModel and initView both call
 * requireView, so they need the fragment's view to exist.
 */
package com.renromex.helmetclient.ui.login

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.renromex.helmetclient.MainActivity
import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment
import com.renromex.helmetclient.constant.BundleConst
import com.renromex.helmetclient.ui.agreement.AgreementActivity
import com.util.CountDownTimerUtils
import com.util.RegexUtils
import com.util.SPUtils
import com.util.toast.ToastUtils

class LoginFragment : BaseFragment() {

    private lateinit var viewModel: LoginViewModel

    /**
     * Only assigned when no token is stored. It drives the countdown shown on get_code_tv.
     */
    private lateinit var timerUtils: CountDownTimerUtils

    companion object {
        fun newInstance() = LoginFragment()
    }

    override fun layoutId(): Int {
        return R.layout.login_fragment
    }

    override fun initViewModel() {
        // The factory takes loading_view from this fragment's layout and passes that view into the
        // view model.
        viewModel = ViewModelProvider(
            this,
            LoginViewModelFactory(
                requireActivity().application,
                requireView().findViewById(R.id.loading_view)
            )
        ).get(LoginViewModel::class.java)
    }

    override fun initView() {
        // A missing or empty token means the user must log in. Any stored token goes straight to
        // MainActivity and finishes this activity.
        if (SPUtils.getInstance().getString("userToken").isNullOrEmpty()) {
            timerUtils =
                CountDownTimerUtils(requireView().findViewById<TextView>(R.id.get_code_tv))
        } else {
            startActivity(Intent(requireContext(), MainActivity::class.java))
            requireActivity().finish()
        }
    }

    override fun initLis() {

        requireView().findViewById<TextView>(R.id.get_code_tv).setOnClickListener {
            val phone = requireView().findViewById<EditText>(R.id.phone_et).text.toString()
                .trim()
            // The countdown does not start here. It starts only after the request succeeds and
            // sendCode turns true.
            if (!RegexUtils.isMobileSimple(phone)) {
                ToastUtils.show(R.string.enter_your_phone_number)
            } else {
                viewModel.sendCode(phone)
                timerUtils.setPhone(phone)
            }
        }

        // Both agreement links open AgreementActivity with a title and a bundled asset page passed
        // as extras.
        requireView().findViewById<TextView>(R.id.private_tv).setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    AgreementActivity::class.java
                ).putExtra(
                    BundleConst.AGREEMENT_TITLE,
                    getString(R.string.privacy_policy_title)
                )
                    .putExtra(BundleConst.AGREEMENT_URL, "file:///android_asset/privacy.html")
            )
        }

        requireView().findViewById<TextView>(R.id.register_tv).setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    AgreementActivity::class.java
                ).putExtra(
                    BundleConst.AGREEMENT_TITLE,
                    getString(R.string.registration_protocol_title)
                )
                    .putExtra(BundleConst.AGREEMENT_URL, "file:///android_asset/register.html")
            )
        }

        requireView().findViewById<Button>(R.id.login_btn).setOnClickListener {

            // The checks run in order: agreement box, then phone, then code. Each click shows at
            // most one toast, and login is called only when all three pass.
            if (!requireView().findViewById<CheckBox>(R.id.checkbox).isChecked) {
                ToastUtils.show(R.string.please_agree_service_agreement)
                return@setOnClickListener
            }

            val phone = requireView().findViewById<EditText>(R.id.phone_et).text.toString()
                .trim()

            val code = requireView().findViewById<EditText>(R.id.code_et).text.toString()
                .trim()

            when {
                !RegexUtils.isMobileSimple(phone) -> {
                    ToastUtils.show(R.string.enter_your_phone_number)
                }
                !RegexUtils.isNum4(code) -> {
                    ToastUtils.show(R.string.enter_your_login_code)
                }
                else -> viewModel.login(phone, code)
            }
        }
    }

    override fun initData() {

        // Observed with the view lifecycle so callbacks stop once the view is destroyed and do not
        // touch a dead view.
        // The value is cleared once the countdown starts, so a view rebuilt on rotation does not
        // start it again.
        viewModel.sendCode.observe(viewLifecycleOwner, Observer {
            if (it) {
                timerUtils.start()
                viewModel.sendCode.value = false
            }
        })

        viewModel.token.observe(viewLifecycleOwner, Observer {
            val sp = SPUtils.getInstance()
            // The token is saved before navigating, so the next initView finds it and skips the
            // login form.
            sp.put("userToken", it)
            startActivity(Intent(requireContext(), MainActivity::class.java))
            requireActivity().finish()
            timerUtils.cancel()
        })
    }


}
