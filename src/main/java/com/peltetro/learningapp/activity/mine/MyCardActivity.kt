/*
 * Lists the user's learning cards on two ViewPager pages, one for type 3 and one for type 4, and
 * lets the user bind a new card through a dialog opened from the navigation bar's right icon.
 * initView builds both card fragments through ARouter and keeps the tab strip and the pager on the
 * same index in both directions. showBindCard wraps the single dialog view inflated in
 * getContentView, and its dismiss listener detaches that view so a later dialog can attach it
 * again. On confirm, addCard looks the card up first and requests the add only when the lookup
 * returns data, then posts a refresh event and closes the dialog.
 */
package com.peltetro.learningapp.activity.mine

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.R
import com.peltetro.learningapp.databinding.ActivityMyOrderBinding
import com.peltetro.learningapp.databinding.DialogBindCardBinding
import com.peltetro.learningapp.fragment.mine.MyCardFragment
import com.peltetro.learningapp.viewmodel.card.CardViewModel
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import splitties.resources.color

@Route(path = "/app/activity/mine/learnCard")
class MyCardActivity : BaseActivity<ActivityMyOrderBinding>() {

    /**
     * A view can have only one parent, so this tree must be removed from the old dialog's window
     * before the next showBindCard attaches it again.
     */
    private lateinit var dialogBinding: DialogBindCardBinding
    /**
     * initView fills this list: index 0 is TYPE_USABLE and index 1 is TYPE_COMPLETE, matching the
     * order of mPageTitle and the adapter positions.
     */
    private val fragments: ArrayList<Fragment> by lazy {
        ArrayList()
    }
    private val mPageTitle: ArrayList<String> by lazy {
        arrayListOf("可使用", "已完成")
    }

    companion object {
        /**
         * Passed as the "type" argument to each MyCardFragment. TYPE_USABLE is also the payload of
         * the refreshCardList bus event after a successful bind.
         */
        const val TYPE_USABLE = 3
        const val TYPE_COMPLETE = 4
    }

    val cardViewModel: CardViewModel by viewModels()
    /**
     * Written by the debounced text subscriptions and by the confirm handler, read by addCard, and
     * reset to empty on dismiss.
     */
    var cardCode = ""
    var cardPwd = ""

    override fun getContentView(): View {
        binding = ActivityMyOrderBinding.inflate(layoutInflater)
        // The dialog layout is inflated here, before any dialog exists, so that every dialog
        // reuses the same view tree.
        dialogBinding = DialogBindCardBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_arrow)
            .setLeftClick {
                onBackPressed()
            }
            .setMiddleText(resources.getString(R.string.text_mine_study_card))
            .setRightIcon(R.drawable.ic_add)
            .setRightClick {
                showBindCard()
            }
            .create()
    }

    override fun initView() {
        super.initView()

        fragments.add(
            ARouter.getInstance().build("/app/fragment/myCard ")
                .withInt("type", TYPE_USABLE)
                .navigation() as MyCardFragment
        )
        fragments.add(
            ARouter.getInstance().build("/app/fragment/myCard ")
                .withInt("type", TYPE_COMPLETE)
                .navigation() as MyCardFragment
        )


        // This handles tab to pager. onPageSelected below handles pager to tab.
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                binding.vp.setCurrentItem(position, true)
            }

            override fun onTabReselect(position: Int) {

            }
        })

        binding.vp.adapter =
            object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int {
                    return fragments.size
                }

                // This returns the prebuilt instance rather than creating one, so fragments must
                // hold every page before the adapter is set.
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return mPageTitle[position]
                }
            }

        binding.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                binding.tabLayout.setCurrentTab(position, true)
            }
        })

        // This is called after the adapter is set, so the tab layout can read the page count and
        // the getPageTitle values.
        binding.tabLayout.setViewPager(binding.vp)
    }

    private fun showBindCard() {
        var dialog: AlertDialog? = null
        if (dialog == null) {
            dialog = AlertDialog.Builder(this, R.style.dialogTheme).setView(dialogBinding.root).create()
            // A transparent window background lets the dialog layout's own shape show through.
            dialog.window?.setBackgroundDrawable(ColorDrawable(color(android.R.color.transparent)))
            // The listener set after the branch replaces this one, and that later listener also
            // clears the inputs.
            dialog.setOnDismissListener {
                (dialogBinding.root.parent as ViewGroup)
                    .removeView(dialogBinding.root)
            }

            // Back presses and outside taps do nothing, so the dialog closes only through the
            // cancel button or a successful bind.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            // cardCode and cardPwd update after 500 ms without typing; confirm reads the fields
            // again.
            dialogBinding.cardNo.textChanges()
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    cardCode = it.toString()
                }

            dialogBinding.cardPwd.textChanges()
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    cardPwd = it.toString()
                }

            // throttleFirst passes the first tap and drops further taps for one second, so a
            // double tap starts only one lookup.
            dialogBinding.confirm.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // Read at the tap, as the debounced copies may not have caught up yet.
                    cardCode = dialogBinding.cardNo.text.toString()
                    cardPwd = dialogBinding.cardPwd.text.toString()
                    // A whitespace-only entry counts as blank: a toast is shown and the dialog
                    // stays open.
                    if (cardCode.isBlank()) {
                        ToastUtils.showShort("请输入卡号")
                        return@subscribe
                    }
                    if (cardPwd.isBlank()) {
                        ToastUtils.showShort("请输入卡密")
                        return@subscribe
                    }
                    KeyboardUtils.hideSoftInput(dialogBinding.cardPwd)
                    addCard(dialog)
                }

            dialogBinding.cancel.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    dialog.dismiss()
                }
            dialog.setCancelable(false)
        } else {
            dialogBinding.cardNo.setText(cardCode)
            dialogBinding.cardPwd.setText(cardPwd)
        }

        // setText("") here also fires textChanges, so the debounced copies settle on empty about
        // 500 ms later.
        dialog.setOnDismissListener {
            cardCode = ""
            cardPwd = ""
            dialogBinding.cardNo.setText(cardCode)
            dialogBinding.cardPwd.setText(cardPwd)
            (dialogBinding.root.parent as ViewGroup)
                .removeView(dialogBinding.root)
        }

        // show() is what attaches dialogBinding.root as the dialog's content.
        dialog.show()
    }

    private fun addCard(dialog: AlertDialog) {
        // The add request starts only after findCardInfo emits a non-empty result. An empty result
        // shows nothing and leaves the dialog open for another try.
        cardViewModel.findCardInfo(cardCode, cardPwd).observe(this) { cardInfo ->
            if (cardInfo.isNotEmpty()) {
                cardViewModel.addCard(cardCode, cardPwd).observe(this) {
                    // A code of 1 means success. Dismissing then runs the listener above, which
                    // clears both fields. Any other code shows the returned msg and keeps the
                    // dialog open.
                    if (it.code == 1) {
                        ToastUtils.showShort("添加成功")
                        BusUtils.post("refreshCardList", TYPE_USABLE)
                        dialog.dismiss()
                    } else {
                        ToastUtils.showShort(it.msg)
                    }
                }
            }
        }
    }
}
