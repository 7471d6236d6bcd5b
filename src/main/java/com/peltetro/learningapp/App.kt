/*
 * Sets up the application and holds the shared session. onCreate starts MMKV before any logging,
 * then configures file logging, routing, the HTTP client, downloads, the DRM server, the playback
 * SDK and Bugly, in that order. The token, user and student are kept as preference-backed strings,
 * and the instance is reachable through the companion. Every HTTP call passes through
 * setRetrofitInterceptor, which attaches the stored token and saves any new one from the
 * Authorization header. It then reparses and rewrites the body, and when the result code is 3 it
 * clears stored data and opens the login screen on the main thread.
 */
package com.peltetro.learningapp

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.bokecc.sdk.mobile.drm.DRMServer
import com.bokecc.sdk.mobile.play.InitializeManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.liulishuo.filedownloader.FileDownloader
import com.peltetro.learningapp.activity.MainActivity
import com.peltetro.learningapp.activity.login.LoginActivity
import com.peltetro.learningapp.bean.Response
import com.peltetro.learningapp.bean.Student
import com.peltetro.learningapp.bean.User
import com.peltetro.learningapp.config.AppConstant
import com.peltetro.learningapp.config.LogConfig
import com.peltetro.learningapp.config.net.ApiFactory
import com.peltetro.learningapp.config.sp.DelegatesExt
import com.peltetro.rxnet.widget.OkHttpFactory
import com.peltetro.widget.dialog.LoadUtils
import com.socks.library.KLog
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.mmkv.MMKV

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody

class App : Application() {

    companion object {
        /**
         * Kept in the companion, so one server is shared by the whole process rather than one per
         * App object.
         */
        private var drmServer: DRMServer? = null
        lateinit var instance: App
    }

    /**
     * Set when the object is constructed, so instance is usable before onCreate runs.
     */
    init {
        instance = this
    }

    /**
     * Stays 0 unless the DRM server starts without throwing.
     */
    var drmServerPort: Int = 0
    /**
     * Preference-backed: reads and writes go straight to storage, and an absent value reads as an
     * empty string.
     */
    private var token by DelegatesExt.preference(this,AppConstant.TOKEN, "")
    private var userInfo by DelegatesExt.preference(this, AppConstant.USER, "")
    private var studentInfo by DelegatesExt.preference(this, AppConstant.STUDENT, "")

    /**
     * Lazy, so the debug check runs once and every later use sees the same answer.
     */
    private val appDebug by lazy {
        AppUtils.isAppDebug()
    }

    override fun onCreate() {
        super.onCreate()
        /*必须在作任何操作日志的操作之前调用initialize*/
        LogUtils.d(MMKV.initialize(this).toString())
        //初始化 mainLogUtils
        LogUtils.getConfig().apply {
            globalTag = "LogUtils"
            // Console output appears only in debug builds, while file logging is on in every
            // build.
            isLogSwitch = appDebug
            isLog2FileSwitch = true
            dir = LogConfig.getLogDir(this@App).absolutePath
            filePrefix = "qml"
            //echo open.
            LogUtils.d(LogUtils.getCurrentLogFilePath())
        }
        initARouter()
        initNet()
        FileDownloader.setup(this)
        startDRMServer()
        InitializeManager.getInstance(applicationContext).initialize()
        initBugly()
    }


    private fun initBugly() {
        /* 设置是否开启自动检查升级,默认开启自动检查升级 */
        Beta.autoInit = true
        /**
         * true表示初始化时自动检查升级<br></br>
         * false表示不会自动检查升级,需要手动调用Beta.checkUpgrade()方法
         */
        Beta.autoCheckUpgrade = true
        /* 设置升级检查周期为60s(默认检查周期为0s)，60s内SDK不重复向后天请求策略 */
        Beta.upgradeCheckPeriod = (60 * 1000).toLong()
        /* 设置启动延时为1s（默认延时3s），APP启动1s后初始化SDK，避免影响APP启动速度; */
        Beta.initDelay = 1 * 1000.toLong()

        /* 设置开启显示打断策略 */
        Beta.showInterruptedStrategy = true
        /* 添加可显示弹窗的Activity */
        Beta.canShowUpgradeActs.add(MainActivity::class.java)

        /* 设置更新包下载通知类型: ProgressBar形式或者Notification通知形式 */
        Beta.enableNotification = true

        /* 是否自动下载新包：默认wifi下自动下载 */
        Beta.autoDownloadOnWifi = true

        Beta.enableHotfix = true
        /* bugly.init方法不能为异步调用 */
        Bugly.init(
            this, resources.getString(R.string.buglyAppId), appDebug
        )
    }

    private fun initARouter() {
        LogUtils.d("当前是debug模式吗？$appDebug")

        if (appDebug) {           // 这两行必须写在init之前，否则这些配置在init过程中将无效
            ARouter.openLog()     // 打印日志
            ARouter.openDebug()   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
        }
        ARouter.init(this)
    }

    private fun startDRMServer() {
        // Only the first call builds the server and sets 20 retries, but start() runs on every
        // call.
        if (App.drmServer == null) {
            drmServer = DRMServer()
            drmServer!!.setRequestRetryCount(20)
        }
        // A failed start only shows a toast; drmServerPort then stays 0 and DRMServer still
        // returns the unstarted server.
        try {
            // start() 最后必须调用
            drmServer!!.start()
            drmServerPort = drmServer!!.getPort()
        } catch (e: Exception) {
            Toast.makeText(
                applicationContext, "启动解密服务失败，请检查网络限制情况:" + e.message, Toast.LENGTH_LONG
            ).show()
        }

    }

    /**
     * Throws a NullPointerException if startDRMServer never built the server.
     */
    val DRMServer: DRMServer
        get() = drmServer!!

    override fun onTerminate() {
        drmServer?.stop()
        super.onTerminate()
    }

    private fun initNet() {
        val okHttpClient = createOkHttpClient()
        ApiFactory.setOkHttpClient(okHttpClient)

    }

    private fun createOkHttpClient(timeout: Long = 20): OkHttpClient {
        return OkHttpFactory.create({ chain ->
            setRetrofitInterceptor(chain)

        }, appDebug, AppConstant.LOGGER_TAG, timeout)
    }

    /**
     * 网络转换
     */
    private fun setRetrofitInterceptor(chain: Interceptor.Chain): okhttp3.Response {
        // Each request gets the stored token, or an empty value when none is saved, plus JSON
        // Accept and Content-Type headers. The URL is rebuilt unchanged.
        val original = chain.request()
        val request = original.newBuilder()
            .addHeader("token", token)
            .addHeader("Accept", "application/json")
            .addHeader("Content-Type", "application/json; charset=utf-8")
            .url(original.url.newBuilder().build())
            .build()
        val response = chain.proceed(request)

        val newR = response.newBuilder()
        LogUtils.file("code", response.code)
        // A non-blank Authorization header replaces the stored token, so the next request sends
        // that value in the token header.
        if (!response.header("Authorization").isNullOrBlank())
            token = response.header("Authorization").toString()
        // An OkHttp body can be read only once, so its text is kept here and a new body is built
        // from it further down.
        var body = response.body?.string()
        var bodyJson: Any? = null
        // First tries a Response whose result is a list, then one with any result. If both fail,
        // bodyJson stays null, and the body sent on becomes the JSON of an empty string.
        bodyJson = try {
            GsonUtils.fromJson<Response<List<Any>>>(
                body.toString(), object : TypeToken<Response<List<Any>>>() {

                }.type
            )
        } catch (e: Exception) {
            try {
                GsonUtils.fromJson<Response<Any?>>(
                    body.toString(), object : TypeToken<Response<Any?>>() {

                    }.type
                )
            } catch (e: Exception) {
                Log.e("initNet", "interceptor response$e")
                null
            }
        }
        LogUtils.file("request", "request's url = ${response.request.url}")
        LogUtils.file("request", "request's body = $bodyJson")

        // Code 1 passes the parsed body through unchanged. Any other code clears result before the
        // body is re-serialised.
        if (bodyJson != null && 1 == (bodyJson as? Response<*>)?.code) {
            // result正确
        } else {  // result 错误
            if (bodyJson != null) {
                (bodyJson as? Response<*>)?.result = null
            }
            // rp.code takes the HTTP status, not 3. For example, an HTTP 200 reply with code 3
            // goes on as code 200 carrying the token error message.
            if (bodyJson != null && 3 == (bodyJson as? Response<*>)?.code) {
                val oldBody = response.body
                val rp = Response<Any>()
                rp.code = response.code
                rp.msg = AppConstant.TOKEN_ERROR_TIPS
                val errorBody = GsonUtils.toJson(rp).toResponseBody(
                    oldBody?.contentType()
                )
                newR.body(errorBody)
                // The body is re-serialised from bodyJson below, so callers get this message too.
                bodyJson = rp
                // Posted to the main looper because the interceptor runs on a network thread.
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // Application context.
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        LoadUtils.hidden()
                        clearUserInfo();
                        startActivity(
                            Intent(this@App, LoginActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    }

                })
            }
        }
        // The body is always replaced by the JSON of the possibly modified bodyJson, so even a
        // successful reply is re-serialised.
        body = GsonUtils.toJson(bodyJson ?: "")
        val responseBody = body.toResponseBody(
            if (response.body != null) response.body!!.contentType() else null
        )
        KLog.w("code----", response.code)
        // Any status from 400 to 500 inclusive is reported as 200. For example, 401 becomes 200,
        // while 503 stays 503.
        newR.body(responseBody).code(
            if (400 <= response.code && 500 >= response.code) 200
            else response.code
        )
        return newR.build()

    }

    /**
     * 清空保存的数据
     */
    private fun clearUserInfo() {
        // Called only from the code-3 path, just before the login screen opens.
        DelegatesExt.clearPreference(this)
    }


    /**
     * Stores the string exactly as given. It is parsed only later, by the student getter.
     */
    fun setStudent(studentInfo: String) {
        this.studentInfo = studentInfo
    }

    /**
     * Stores the string as given, with no parsing until user is read.
     */
    fun setUser(userInfo: String) {
        this.userInfo = userInfo
    }

    /**
     * Property form of token() and setUserToken().
     */
    var userToken: String
        get() = token
        /**
         * Renamed on the JVM because the default setter name would clash with
         * setUserToken(String).
         */
        @JvmName("putUserToken")
        set(value) {
            token = value
        }

    /**
     * Same effect as assigning userToken.
     */
    fun setUserToken(token: String) {
        this.token = token
    }

    /**
     * Returns the stored token, which is an empty string when none is saved.
     */
    fun token() = token

    /**
     * Joins by plain concatenation, so any slash between the two parts must come from the inputs.
     */
    fun getUrl(urlPath: String): String {
        return baseUrl + urlPath
    }

    /**
     * Null when nothing is stored; malformed JSON makes Gson throw, and a stored JSON null yields
     * a default User. The getter is renamed on the JVM so it does not meet Context.getUser().
     */
    @get:JvmName("getUserValue")
    var user: User?
        get() = when {
            TextUtils.isEmpty(userInfo) -> null
            else -> {
                Gson().fromJson(userInfo, User::class.java) ?: User()
            }
        }
        set(user) {
            userInfo = GsonUtils.toJson(user)
        }

    /**
     * The getter delegates to getStudent() and is renamed so its JVM signature does not clash with
     * that function.
     */
    @get:JvmName("getStudentValue")
    var student: Student?
        get() = getStudent()
        set(student) {
            // Replaces the stored JSON string, which the getter parses again on each read.
            studentInfo = GsonUtils.toJson(student)
        }

    /**
     * Same rules as user, applied to Student.
     */
    fun getStudent(): Student? {
        return when {
            TextUtils.isEmpty(studentInfo) -> null
            else -> {
                Gson().fromJson(studentInfo, Student::class.java) ?: Student()
            }
        }

    }

    /**
     * Read from resources on every access, nothing cached.
     */
    val baseUrl: String
        get() = resources.getString(R.string.base_url)

    /**
     * Delegates to getWXAppId, so both forms always agree.
     */
    val wxAppId get() = getWXAppId()

    fun getWXAppId(): String {
        return resources.getString(R.string.wx_app_id)
    }


}
