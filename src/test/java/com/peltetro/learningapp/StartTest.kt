/*
 * Drives the login screen under Robolectric, passing the agreement dialog and logging in with a
 * password. It then follows the activity that login starts into the main screen, waits until both
 * of its lists hold items, and draws that screen's window into a PNG file.
 */
package com.peltetro.learningapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.peltetro.learningapp.activity.MainActivity
import com.peltetro.learningapp.activity.login.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the launcher as a new user meets it, who agrees to the agreement and
 * logs in as seeded user 13800000001; the screen it then shows is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartTest : AppTestBase() {
    @Test
    fun startLogInAndShowHome() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // dialog() finds nothing until the dialog fragment's view exists, so the click on agree
        // has to wait for it.
        waitUntil { dialog(login) != null }
        dialog(login)!!.requireView().findViewById<android.view.View>(R.id.agree).performClick()
        login.findViewById<EditText>(R.id.userName).setText("13800000001")
        login.findViewById<EditText>(R.id.password).setText("123456")
        login.findViewById<android.widget.CheckBox>(R.id.protocolSelect).isChecked = true
        Thread.sleep(300) // the typed text reaches the view model after a debounce
        waitUntil { true }
        login.findViewById<android.view.View>(R.id.login).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Robolectric only records the intents an activity starts. The recorded intent is peeked
        // until it targets MainActivity, then taken to build the main screen.
        waitUntil { app.peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        val main = Robolectric.buildActivity(MainActivity::class.java, app.nextStartedActivity).setup().visible().get()
        // A missing list view or adapter counts as zero items, so the capture waits until both the
        // column and notice lists show at least one row.
        waitUntil { main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.column)?.adapter?.itemCount ?: 0 > 0 && main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.noticeList)?.adapter?.itemCount ?: 0 > 0 }
        Thread.sleep(500)
        waitUntil { true }
        val root = main.window.decorView
        // The qualifiers fix the screen at 411 by 891 dp at xxhdpi, which is 3 px per dp, so about
        // 1233 by 2673 px. NATIVE graphics mode makes draw() fill real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is resolved against the working directory.
        val file = File("target/start.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Start screen saved: $file")
    }

    /**
     * Returns the first DialogFragment whose view has been created, or null while none has; the
     * waits above poll this.
     */
    private fun dialog(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.firstOrNull { it is DialogFragment && it.view != null } as DialogFragment?
}
