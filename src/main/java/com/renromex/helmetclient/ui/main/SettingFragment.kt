/*
 * Supplies the settings screen layout to BaseFragment and, when BaseFragment calls initViewModel,
 * binds a SettingViewModel scoped to this fragment; newInstance takes no arguments.
 */
package com.renromex.helmetclient.ui.main

import androidx.lifecycle.ViewModelProviders

import com.renromex.helmetclient.R
import com.renromex.helmetclient.common.BaseFragment

class SettingFragment : BaseFragment() {

    private lateinit var viewModel: SettingViewModel

    override fun layoutId(): Int {
        return R.layout.setting_fragment
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SettingViewModel::class.java)
    }

    companion object {
        fun newInstance() = SettingFragment()
    }

}
