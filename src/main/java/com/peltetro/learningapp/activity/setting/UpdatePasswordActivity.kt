/*
 * A password-change screen: each of three text fields posts its text into the old, new or confirm
 * LiveData of UpdatePasswordViewModel. A throttled button click runs updatePWD, which checks those
 * values and then observes the Boolean LiveData returned by updatePassword. On true it shows a
 * success toast and closes the screen; on false it shows a failure toast and stays open.
 */
package com.peltetro.learningapp.activity.setting

import android.view.View

import androidx.activity.viewModels

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.R
import com.peltetro.learningapp.config.UIHelper
import com.peltetro.learningapp.databinding.ActivityUpdatePasswordBinding
import com.peltetro.learningapp.viewmodel.setting.SettingViewModel
import com.peltetro.learningapp.viewmodel.setting.UpdatePasswordViewModel
import com.peltetro.widget.navigationbar.DefaultNavigationBar

import java.util.concurrent.TimeUnit

@Route(path = "/app/activity/update/password")
class UpdatePasswordActivity : BaseActivity<ActivityUpdatePasswordBinding>() {

    private val settingVM: SettingViewModel by viewModels()

    private val updatePasswordVM: UpdatePasswordViewModel by viewModels()

    override fun getContentView(): View {
        // The binding is stored before the root is returned because initView and updatePWD reach
        // every child view through it.
        binding = ActivityUpdatePasswordBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(resources.getString(R.string.text_update_password))
            .create()
    }

    override fun initView() {
        super.initView()
        // postValue hands the text to the main thread later, so the LiveData value can trail the
        // last keystroke for a moment.
        UIHelper.setEditable(
            binding.oldPassword.root,
            title = resources.getString(R.string.text_old_password),
            hint = resources.getString(R.string.hint_old_password),
        ) { updatePasswordVM.oldPassword.postValue(it.toString()) }

        UIHelper.setEditable(
            binding.newPassword.root,
            title = resources.getString(R.string.text_new_password),
            hint = resources.getString(R.string.hint_new_password)
        ) { updatePasswordVM.newPassword.postValue(it.toString()) }

        UIHelper.setEditable(
            binding.confirmPassword.root,
            title = resources.getString(R.string.text_confirm_password),
            hint = resources.getString(R.string.hint_confirm_password)
        ) { updatePasswordVM.confirmPassword.postValue(it.toString()) }

        // throttleFirst lets the first tap through and drops further taps for one second, so a
        // quick double tap starts only one update.
        binding.updatePassword.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe { updatePWD() }
    }

    private fun updatePWD() {
        // isNullOrBlank counts a field never typed in (null) and one holding only spaces, such as
        // "   ", as empty.
        val isOldPasswordEmpty = updatePasswordVM.oldPassword.value.isNullOrBlank()
        if (isOldPasswordEmpty) {
            ToastUtils.showShort(R.string.text_old_password_not_empty)
            return
        }

        val isNewPasswordEmpty = updatePasswordVM.newPassword.value.isNullOrBlank()
        if (isNewPasswordEmpty) {
            ToastUtils.showShort(R.string.text_new_password_not_empty)
            return
        }

        // Confirm is not checked for blank on its own: new "abc" with confirm null or "abc " fails
        // this plain equality and shows the mismatch toast.
        val isTwiceInputSame =
            updatePasswordVM.newPassword.value == updatePasswordVM.confirmPassword.value
        if (!isTwiceInputSame) {
            ToastUtils.showShort(R.string.text_twice_input_diff)
            return
        }

        // Both values passed the non-blank checks above before the !! here. Each accepted click
        // registers a new observer, tied to this activity's lifecycle.
        updatePasswordVM.updatePassword(updatePasswordVM.oldPassword.value!!, updatePasswordVM.newPassword.value!!)
            .observe(this) {
                if (!it) {
                    ToastUtils.showShort("更新密码失败")
                    return@observe
                }
                // 更新成功
                ToastUtils.showShort("更新密码成功")
                finish()
            }
    }
}
