package com.peltetro.learningapp

import androidx.viewpager.widget.ViewPager
import com.peltetro.learningapp.activity.MainActivity
import com.peltetro.learningapp.bean.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTestBase() {
    @Test
    fun storedUserOpensMainWithFourTabs() {
        App.instance.user = User(userName = "13800000001", userId = 1)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(4, pager.adapter!!.count)
    }
}
