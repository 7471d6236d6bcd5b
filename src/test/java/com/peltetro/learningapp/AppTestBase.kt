package com.peltetro.learningapp

import android.Manifest
import androidx.startup.InitializationProvider
import backend.Backend
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA
        )
    }

    @After
    fun resetRouter() {
        // ARouter keeps its first init for the whole JVM; each test's App inits it again
        for (c in listOf(com.alibaba.android.arouter.launcher.ARouter::class.java,
            Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            c.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
    }
}
