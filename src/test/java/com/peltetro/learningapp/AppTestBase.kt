package com.peltetro.learningapp

import android.Manifest
import androidx.startup.InitializationProvider
import backend.Backend
import com.google.gson.Gson
import com.peltetro.learningapp.config.net.Api
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.bean.Student
import com.peltetro.learningapp.bean.User
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Does what the device would for each test: starts the backend stand-in at base_url's port, runs the
 * manifest's startup provider (Robolectric creates no providers by itself) and grants the
 * permissions the app asks for.
 */
abstract class AppTestBase {
    lateinit var backend: Backend

    @Before
    fun startBackend() {
        val app = RuntimeEnvironment.getApplication()
        backend = Backend.start(android.net.Uri.parse(app.getString(R.string.base_url)).port)
        backend.reset()
        // one process per test: the Api that an earlier test's App built must not serve this one
        val builder = com.peltetro.rxnet.ApiFactory::class.java.getDeclaredField("mRetrofitBuilder")
            .apply { isAccessible = true }.get(ApiFactory) as retrofit2.Retrofit.Builder
        val cached = ApiFactory::class.java.getDeclaredField("baseApi\$delegate").apply { isAccessible = true }.get(null)
        cached.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(cached, builder.baseUrl(App.instance.baseUrl).build().create(Api::class.java))
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        com.blankj.utilcode.util.Utils.init(app) // utilcode's own provider does this on a device
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA
        )
    }

    /** Stores a seeded user, its token and student as a login does (for jobs that start logged in). */
    fun signIn(userId: Int = 1) {
        App.instance.userToken = backend.loginAs(userId)
        App.instance.user = Gson().fromJson(backend.users[userId], User::class.java)
        backend.studentOf(userId)?.let { App.instance.student = Gson().fromJson(it, Student::class.java) }
    }

    /** Runs the main looper until [done] holds: requests run on background threads. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Screens this test opened; destroyed afterwards so their timers and bus receivers leave with the test's app. */
    val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    fun <T : android.app.Activity> build(cls: Class<T>, intent: android.content.Intent?): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    @After
    fun resetRouter() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // a new process per test: no screen of an earlier test is still registered on the bus
        for (name in listOf("RECEIVERS", "STICKY")) {
            (com.blankj.utilcode.util.BusUtils::class.java.getDeclaredField(name).apply { isAccessible = true }
                .get(null) as MutableMap<*, *>).clear()
        }
        // ARouter keeps its first init for the whole JVM; each test's App inits it again
        for (c in listOf(com.alibaba.android.arouter.launcher.ARouter::class.java,
            Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            c.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
    }
}
