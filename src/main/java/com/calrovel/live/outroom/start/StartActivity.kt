/*
 * Entry screen: a stored session goes straight to the main tabs. Otherwise the login button checks
 * the inputs and calls StartViewModel.login. The loginLiveData observer saves the result to
 * UserInfoManager before opening TabMenuActivity, which reads that session for its IM login.
 */
package com.calrovel.live.outroom.start

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import com.calrovel.live.R
import com.calrovel.live.outroom.menu.TabMenuActivity
import com.calrovel.live.outroom.viewmodel.StartViewModel
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.quararen.toast.ToastUtil

/**
 * The launcher: a logged-in user goes on to the main tabs; otherwise account and password log in,
 * and the session lands in UserInfoManager.
 */
class StartActivity : BaseActivity<StartViewModel>() {

    override fun requestLayoutId(): Int = R.layout.activity_start

    override fun isToolBarEnable(): Boolean = false

    override fun setViewData(savedInstanceState: Bundle?) {
        if (UserInfoManager.hasLogin()) {
            toMainTabs()
            return
        }
        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            // The account is trimmed, but the password is taken exactly as typed.
            val account = findViewById<EditText>(R.id.etAccount).text.toString().trim()
            val password = findViewById<EditText>(R.id.etPassword).text.toString()
            // The account is checked before the password, so only one message is shown at a time.
            when {
                account.isEmpty() -> ToastUtil.showToast(this, getString(R.string.login_account_empty))
                password.isEmpty() -> ToastUtil.showToast(this, getString(R.string.login_password_empty))
                else -> viewModel.login(account, password)
            }
        }
    }

    override fun observeLiveData() {
        viewModel.loginLiveData.observe(this, Observer {
            // Saving must happen before toMainTabs, because TabMenuActivity reads the login info
            // on start.
            UserInfoManager.saveLoginInfo(it)
            toMainTabs()
        })
    }

    private fun toMainTabs() {
        startActivity(Intent(this, TabMenuActivity::class.java))
        // Finishing keeps Back from returning to the login screen.
        finish()
    }
}
