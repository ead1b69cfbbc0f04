/*
 * Lets the user change their password. The button checks the three fields, then hands the old and
 * new passwords to the view model. observeLiveData reacts to the outcome: on success it toasts and
 * closes the screen, otherwise it toasts the view model's message.
 */
package com.calrovel.live.activity

import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.Observer
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.StartViewModel
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseActivity

/**
 * 修改密码: the old password and the new one twice; a changed password closes the screen.
 */
class ModifyPasswordActivity : BaseActivity<StartViewModel>() {

    override fun requestLayoutId(): Int = R.layout.activity_modify_password

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle(R.string.setting_change_pwd)
        findViewById<android.view.View>(R.id.btnModifyPassword).setOnClickListener {
            val old = findViewById<EditText>(R.id.etOldPassword).text.toString()
            val new = findViewById<EditText>(R.id.etNewPassword).text.toString()
            val again = findViewById<EditText>(R.id.etNewPasswordAgain).text.toString()
            // The checks run in order, so an empty old or new password wins over a mismatch. For
            // example, a new password of "abc" with a confirmation of "abd" gives the mismatch
            // toast.
            when {
                old.isEmpty() || new.isEmpty() -> ToastUtils.showToast(this, getString(R.string.login_password_empty))
                new != again -> ToastUtils.showToast(this, getString(R.string.password_mismatch))
                else -> viewModel.modifyPassword(old, new)
            }
        }
    }

    override fun observeLiveData() {
        viewModel.passwordChanged.observe(this, Observer {
            ToastUtils.showToast(this, getString(R.string.password_changed))
            finish()
        })
        viewModel.showToastLiveData.observe(this, Observer { ToastUtils.showToast(this, it) })
    }
}
