/*
 * Checks, in a bare AppCompatActivity under Robolectric, that LoadUtils reports its loading dialog
 * shown and then hidden. It also checks that DefaultNavigationBar's builder puts its middle text
 * into the activity and runs the left click action.
 */
package com.peltetro.widget

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.peltetro.widget.dialog.LoadUtils
import com.peltetro.widget.navigationbar.DefaultNavigationBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WidgetTest {
    @Test
    fun loadingDialogAndTitleBarShowInAnActivity() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        LoadUtils.show(activity, "加载中")
        assertTrue(LoadUtils.isShowing)
        LoadUtils.hidden()
        assertFalse(LoadUtils.isShowing)

        DefaultNavigationBar.Builder(activity).setMiddleText("标题").setLeftClick { activity.finish() }.create()
        assertEquals("标题", activity.findViewById<TextView>(R.id.middle_text).text.toString())
        activity.findViewById<android.view.View>(R.id.left_view).performClick()
        // The main looper is drained so that anything the click posted has run before isFinishing
        // is read.
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
