/*
 * Hosts the app's main screen of four tabs: a ViewPager of page fragments kept in step with a tab
 * bar, both indexed by the same position. initData first requests storage and phone-state
 * permissions and closes the activity if they are refused. It then builds the pages and tab
 * entries, wires selection in both directions, asks the main view model for the modular list and
 * loads the current user's student record into the App instance. Back presses must come twice
 * within the exit window to quit the process.
 */
package com.peltetro.learningapp.activity

import android.Manifest
import android.view.View
import android.view.ViewGroup

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.peltetro.baselibrary.BaseActivity
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.Student
import com.peltetro.learningapp.databinding.ActivityMainBinding
import com.peltetro.learningapp.fragment.main.HomeFragment
import com.peltetro.learningapp.fragment.main.LearningFragment
import com.peltetro.learningapp.fragment.main.MineFragment
import com.peltetro.learningapp.fragment.main.ServiceFragment
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.MainViewModel
import com.peltetro.learningapp.viewmodel.user.UserViewModel
import com.tbruyelle.rxpermissions3.RxPermissions

import kotlin.system.exitProcess

@Route(path = "/app/activity/home")
class MainActivity : BaseActivity<ActivityMainBinding>() {
    /**
     * Time of the last toasted back press. It starts at 0, so the first press always shows the
     * toast, because the gap from 0 far exceeds 2000.
     */
    private var mExitTime: Long = 0
    private val EXIT_TIME: Long = 2000
    private val userViewModel by viewModels<UserViewModel>()
    private val fragments by lazy {
        arrayListOf<Fragment>()
    }

    private val titles by lazy {
        arrayOf(
            getString(R.string.home_tab_home),
            getString(R.string.home_tab_learn),
            getString(R.string.home_tab_kefu),
            getString(R.string.home_tab_mine)
        )
    }
    internal val mIconUnselectIds by lazy {
        intArrayOf(
            R.drawable.tab_home_unselect,
            R.drawable.tab_learn_unselect,
            R.drawable.tab_service_unselect,
            R.drawable.tab_mine_unselect
        )
    }
    internal val mIconSelectIds = intArrayOf(
        R.drawable.tab_home_select,
        R.drawable.tab_learn_select,
        R.drawable.tab_service_select,
        R.drawable.tab_mine_select
    )
    private val mTabEntities = ArrayList<CustomTabEntity>()
    private val mainViewModel by viewModels<MainViewModel>()

    override fun getContentView(): View {
        return ActivityMainBinding.inflate(layoutInflater).apply {
            binding = this
        }.root
    }

    override fun initData() {
        RxPermissions(this).request(
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)
            .subscribe(
                {
                    // The request emits true only when all three permissions are granted. The
                    // setup below runs whatever the result, since it does not wait on this
                    // subscription.
                    if (!it) {
                        finish()
                    }
                }
            )
        // Order must match titles, mIconSelectIds and mIconUnselectIds, since tabs and pages are
        // paired by index.
        fragments.add(HomeFragment())
        fragments.add(LearningFragment())
        fragments.add(ServiceFragment())
        fragments.add(MineFragment())
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages at STARTED, so only the
        // visible page reaches RESUMED.
        binding.viewpager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            // The empty body stops the adapter from removing pages that leave the offscreen range,
            // so each of the four fragments stays attached once added.
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            }
        }
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Swipes move the tab bar here, and the tab listener below moves the pager.
                // Together they keep both on the same index.
                binding.tabLayout.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Each entry captures its index, so tab i shows titles[i] with mIconSelectIds[i] and
        // mIconUnselectIds[i]. For example, tab 1 pairs home_tab_learn with tab_learn_select and
        // tab_learn_unselect.
        titles.forEachIndexed { i, s ->
            mTabEntities.add(object : CustomTabEntity {
                override fun getTabTitle(): String {
                    return s
                }

                override fun getTabSelectedIcon(): Int {
                    return mIconSelectIds[i]
                }

                override fun getTabUnselectedIcon(): Int {
                    return mIconUnselectIds[i]
                }
            })
        }
        binding.tabLayout.setTabData(mTabEntities)
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Passing true animates the scroll to the chosen page.
                binding.viewpager.setCurrentItem(position, true)
            }

            override fun onTabReselect(position: Int) {}
        })
        mainViewModel.getModularList()
        getUserInfo()
    }

    fun setCurrentTab(tabPosition: Int){
        // Changing the page fires onPageSelected, which updates the tab bar to match. ViewPager
        // clamps positions outside 0..3 to the nearest page.
        binding.viewpager.currentItem = tabPosition
    }

    private fun getUserInfo() {
        // If App.instance.user is null, the id passed is the text "null", because Kotlin's
        // toString on a null receiver returns that.
        userViewModel.getStudentInfo(
            App.instance.user?.userId.toString(),
            object : BaseViewModel.CallBack<Student?> {
                override fun doError(errorMsg: String) {
                    ToastUtils.showShort(errorMsg)
                }

                override fun doSuccess(data: Student?) {
                    // A null payload stores an empty Student rather than null.
                    App.instance.student = data ?: Student()
                }
            }
        )
    }

    // A second back press within EXIT_TIME ms quits the app
    override fun onBackPressed() {
        // For example, presses at 10000 and 11500 ms differ by 1500, which is within 2000, so the
        // second one quits. A gap of 2500 only shows the toast again and restarts the window.
        if (System.currentTimeMillis() - mExitTime <= EXIT_TIME) {
            finish()
            // finish alone would close only this activity. exitProcess then ends the whole process
            // with status 0.
            exitProcess(0)
        } else {
            ToastUtils.showShort(R.string.exit_toast)
            mExitTime = System.currentTimeMillis()
        }
    }

    override fun isFitStatusBar(): Boolean {
        return false
    }
}
