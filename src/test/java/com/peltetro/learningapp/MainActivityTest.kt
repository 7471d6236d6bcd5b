package com.peltetro.learningapp

import androidx.viewpager.widget.ViewPager
import com.peltetro.learningapp.activity.MainActivity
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
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(4, activity.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
    }
}
