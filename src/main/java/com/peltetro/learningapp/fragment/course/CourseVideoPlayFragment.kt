/*
 * Plays one course section's encrypted video on a TextureView, tracks how far it has been watched,
 * pauses for face checks and reports the position back through the course view model. A bus event
 * with the chosen section sets the video id and resume point, and playVideo resets and prepares
 * the player. onPrepared then seeks to the resume point, sizes the video, plans the check points
 * and starts playback together with a one-second timer. Each timer tick copies the player position
 * into currentPosition, raises playedTime, redraws the progress bar and may pause for a pending
 * check. Progress is uploaded on section change, stop, completion and back press, and the
 * back-press upload also closes the activity.
 */
package com.peltetro.learningapp.fragment.course

import android.content.DialogInterface
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnPreparedListener
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Surface
import android.view.TextureView.SurfaceTextureListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.aliyun.identity.platform.api.IdentityPlatform
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bokecc.sdk.mobile.play.DWMediaPlayer
import com.bokecc.sdk.mobile.play.MediaMode
import com.bokecc.sdk.mobile.play.OnPlayModeListener
import com.bokecc.sdk.mobile.play.PlayInfo
import com.jakewharton.rxbinding4.view.clicks
import com.peltetro.baselibrary.BaseFragment
import com.peltetro.learningapp.App
import com.peltetro.learningapp.R
import com.peltetro.learningapp.bean.UserRecord
import com.peltetro.learningapp.bean.course.CataLog
import com.peltetro.learningapp.bean.course.Course
import com.peltetro.learningapp.config.glide.GlideApp
import com.peltetro.learningapp.databinding.FragmentCourseVideoPlayBinding
import com.peltetro.learningapp.ui.HotspotSeekBar
import com.peltetro.learningapp.viewmodel.BaseViewModel
import com.peltetro.learningapp.viewmodel.learn.CourseViewModel
import com.peltetro.learningapp.viewmodel.verify.VerifyViewModel
import com.peltetro.utils.Utils
import com.peltetro.widget.dialog.LoadUtils
import com.qmuiteam.qmui.kotlin.dip

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

/**
 * The course from the constructor is used only for the cover image. The fragment is also the
 * player's surface, prepared and completion listener, so those callbacks run the playback flow.
 */
class CourseVideoPlayFragment(var course: Course) :
    BaseFragment<FragmentCourseVideoPlayBinding>(R.layout.fragment_course_video_play),
    SurfaceTextureListener, OnPreparedListener, OnCompletionListener {

    /**
     * Scoped to the activity, so the course detail, usCoId and update calls are shared with the
     * host. The face-check flags are read from here.
     */
    private val courseVM by activityViewModels<CourseViewModel>()

    // 用户认证服务
    private val verifyViewModel by viewModels<VerifyViewModel>()

    // 播放器
    private val player by lazy {
        // Created on first use and reused for every section, since playVideo resets it each time.
        // It is released only in onDestroyView.
        DWMediaPlayer()
    }

    /**
     * Stays null until a section arrives by bus. The play button ignores taps while it is empty.
     */
    private var videoId: String? = null
    /**
     * Set only by doBackPressed before the final upload, so onStop does not send a second upload
     * while the page closes.
     */
    private var finish: Boolean = false
    private var isLock: Boolean = false //是否锁定屏幕
    /**
     * Milliseconds. It starts from the saved last play time, is refreshed on every timer tick, is
     * set to the duration on completion and goes back to 0 once completion is handled.
     */
    private var currentPosition: Long = 0 //记录视频播放位置
    private var isPlayCompleted: Boolean = false
    internal var surface: Surface? = null
    private var timerTask: Disposable? = null
    /**
     * True only from onPrepared until the next playVideo or updatePlayCompleted. The timer,
     * playerReStart and taps on the video all check it.
     */
    private var isPrepared = false // 是否加载完成
    private var isFullScreen: Boolean = false //非全屏
    private var videoWidth: Int = 0 //视频宽度
    private var videoHeight = 0 //视频高度
    private var videoDuration: Long = 0
    private var currentVideoSizePos = 1
    private var playInfo: PlayInfo? = null
    /**
     * The user's record id for the section. setVideoId stops before playback when it is null, and
     * uploads need it.
     */
    private var paramUsCourseInfoId: Int? = null
    /**
     * Furthest position reached, in ms. It only grows, from timer ticks or the resume seek, and it
     * sets the limit for seek-bar drags.
     */
    private var playedTime: Long = 0 //历史最高播放进度位置
    /**
     * Always true, so the drag check below rejects every seek beyond playedTime.
     */
    private val isForbidDragToUnPlayPart: Boolean = true // 禁止拖拽超过播放进度后的位置
    /**
     * Saved position at the moment the section was loaded. Uploads are sent and face checks fire
     * only once playback has moved past it.
     */
    private var lastPlayPosition: Long = 0 // 上次播放位置
    private var lastPlayCompleted: Boolean = false // 上次播放是否完成

    /**
     * Registers the fragment with BusUtils so setVideoId receives "playVideoInfo" posts.
     */
    override fun useBus(): Boolean {
        return true
    }

    override fun initBinding(view: View): FragmentCourseVideoPlayBinding {
        return FragmentCourseVideoPlayBinding.bind(view)
    }

    override fun onResume() {
        super.onResume()
        // The back-key listener is attached again on every resume because it relies on the root
        // view holding focus.
        backPressed()

    }

    override fun init() {
        // Loads the cover with the base URL prefix and a centre crop, but only when coPic has
        // text.
        if (course.coPic?.isNotBlank() == true) {
            GlideApp.with(this).load(App.instance.baseUrl + course.coPic)
                .placeholder(R.drawable.ic_place_holder)
                .error(R.drawable.ic_place_holder)
                .centerCrop()
                .into(binding.videoImg)
        }

        // The prepared listener is also set again in onSurfaceTextureAvailable, so both entry
        // paths lead to onPrepared.
        player.setOnPreparedListener(this)

        player.setOnCompletionListener(this)

        binding.video.surfaceTextureListener = this

        // Passes the app's local DRM server port to the player so encrypted streams can be
        // decrypted.
        player.setDRMServerPort(App.instance.drmServerPort)

        //设置播放错误监听事件
        player.setOnDreamWinErrorListener {
            // The counter carries over from one error to the next and is reset only in onPrepared.
            // Errors 1 to 5 reload the video; from the sixth on, the retry panel is shown if a
            // section is set.
            retryPlayTimes++
            lifecycleScope.launch {
                if (retryPlayTimes <= 5) {
                    playVideo()
                } else {
                    if (videoId != null) {
                        showPlayErrorView()
                    }
                }

            }
        }

        // Returns false, so this listener reports the error as not handled.
        player.setOnErrorListener { _, _, _ ->
            false
        }

        // Loads the cover again through getUrl, without a crop. Glide replaces any earlier request
        // made for the same view.
        GlideApp.with(this).load(
            App.instance.getUrl(course.coPic ?: "")
        )
            .placeholder(R.drawable.ic_place_holder)
            .error(R.drawable.ic_place_holder)
            .into(binding.videoImg)


        binding.progress.setOnSeekBarChangeListener(
            object : HotspotSeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: HotspotSeekBar) {
                }

                // progressF is a fraction of the duration. For example, 0.5 of a 600000 ms video
                // is 300000; if playedTime is 120000 the seek is dropped, and the next timer tick
                // redraws the bar at the real position.
                override fun onStopTrackingTouch(seekBar: HotspotSeekBar, progressF: Float) {
                    // After completion the player has been reset, so seeks are ignored.
                    if (isPlayCompleted) return
                    val position = (progressF * player.duration).toInt()

                    // 禁止拖动至未播放到的位置
                    if (position > playedTime) {
                        if (isForbidDragToUnPlayPart) {
                            return
                        }
                    }

                    player.seekTo(position)
                }
            })

        // throttleFirst keeps only the first tap in any one-second window. The same applies to
        // every click stream below.
        binding.fullScreen.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (isFullScreen) {
                setPortrait()
            } else {
                setLandScape()
            }
        }


        binding.playPause.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (player.isPlaying) {
                playerPause()
            } else {
                if (TextUtils.isEmpty(videoId)) {
                    return@subscribe
                }

                // An unprepared player takes the prepareAsync path. Autoplay is set in playVideo,
                // so onPrepared starts playback when preparation ends.
                if (!isPrepared) {
                    player.prepareAsync()
                } else {
                    playerReStart()
                }
            }
        }


        // Taps on the video toggle the overlay controls, but only after preparation.
        binding.videoContainer.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (!isPrepared) {
                return@subscribe
            }

            if (binding.backOrShareLayout.isVisible) {
                hideViews()
            } else {
                if (isFullScreen) {
                    binding.videoLock.isVisible = true
                }

                // When the screen is locked, only the lock icon appears. When unlocked, the icon
                // is hidden and showViews shows it again if in full screen.
                if (isLock) {
                    binding.videoLock.setImageResource(R.drawable.ic_lock)
                    binding.videoLock.isVisible = true
                } else {
                    binding.videoLock.setImageResource(R.drawable.ic_unlock)
                    binding.videoLock.isVisible = false
                    showViews()
                }

            }

        }


        // Locking hides every control, and doBackPressed ignores back while locked. Unlocking
        // brings the controls back.
        binding.videoLock.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            if (isLock) {
                isLock = false
                binding.videoLock.setImageResource(R.drawable.ic_unlock)
                showViews()
            } else {
                isLock = true
                binding.videoLock.setImageResource(R.drawable.ic_lock)
                hideViews()
            }

        }

        binding.toBack.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            doBackPressed()
        }

        binding.share.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(ShareEventConsumer)

        // The connectivity check runs on the io thread, and the result comes back to the main
        // thread before any view is touched.
        binding.playerRetry.clicks().throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .map { NetworkUtils.isConnected() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (!it) {
                    ToastUtils.showShort("请检查你的网络连接")
                    return@subscribe
                }
                hidePlayErrorView()
                // With no loaded video info, the whole section is reloaded; otherwise the existing
                // player just resumes.
                if (player.videoStatusInfo == null) {
                    playVideo()
                } else {
                    player.start()
                }
            }

    }

    // 播放解密后的视频
    fun playVideo() {
        // Cleared first so timer ticks and taps are ignored while the player reloads.
        isPrepared = false
        player.setDefaultPlayMode(MediaMode.VIDEO, OnPlayModeListener { })
        hideOtherOperations() //设置播放相关操作按钮隐藏

        // Pause, stop and reset bring the player back to idle before new video info is given.
        player.pause()
        player.stop()
        player.reset()
        player.setVideoPlayInfo(
            videoId,
            resources.getString(R.string.videoUserId),
            resources.getString(R.string.videoApiKey),
            null,
            requireActivity()
        ) //播放的videoid、userid、apikey
        // Before the texture exists, onSurfaceTextureAvailable attaches the surface later instead.
        if (surface != null) {
            player.setSurface(surface)
        }

        // Local DRM playback state is reset before each prepare.
        App.instance.DRMServer.resetLocalPlay()
        // Autoplay on and audio-only off, so onPrepared gets a video stream it can start at once.
        player.setAutoPlay(true)
        player.setAudioPlay(false)
        player.prepare()
    }

    /**
     * 显示任务操作控件
     */
    private fun showViews() {
        showOtherOperations()

        // The lock icon belongs to full-screen mode only.
        binding.videoLock.isVisible = isFullScreen

        binding.backOrShareLayout.isVisible = true
    }


    /**
     * 隐藏任务操作控件
     */
    private fun hideViews() {
        hideOtherOperations()

        binding.backOrShareLayout.isVisible = false
        binding.videoLock.isVisible = false
    }


    /**
     * 隐藏播放相关控件
     */
    fun hideOtherOperations() {
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift.
        binding.llProgressAndFullscreen.visibility = View.INVISIBLE
    }

    // 显示播放异常 要求重新播放
    fun showPlayErrorView() {
        // Replaces the loading indicator, cover and share button with the retry panel.
        binding.llLoadVideo.isVisible = false
        binding.llPlayError.isVisible = true
        binding.videoImg.isVisible = false
        binding.share.isVisible = false
    }

    private fun hidePlayErrorView() {
        binding.llLoadVideo.isVisible = true
        binding.videoImg.isVisible = true
        binding.share.isVisible = true
        binding.llPlayError.isVisible = false
    }


    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // The Surface is kept in a field so later calls to playVideo can attach it for new
        // sections.
        this.surface = Surface(surface)
        player.setOnPreparedListener(this)
        player.setSurface(this.surface)
    }


    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returns false, so the TextureView leaves releasing the texture to the app.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    override fun onPrepared(mp: MediaPlayer?) {
        playInfo = player.playInfo
        isPrepared = true
        retryPlayTimes = 0
        LogUtils.d("当前播放位置是：${currentPosition.toInt()}")
        // Resumes at the saved position and raises playedTime to it, so drags up to that point are
        // allowed. For example, a saved 90000 ms seeks to 1:30.
        if (currentPosition > 0) {
            LogUtils.d("切换至原来位置")
            playedTime = currentPosition
            player.seekTo(currentPosition.toInt())
        }
        hidePlayErrorView()
        videoHeight = player.videoHeight
        videoWidth = player.videoWidth
        // Portrait sizing caps the height at the standard height; full-screen sizing fits the
        // video to the screen.
        if (!isFullScreen) {
            setPortVideo()
        } else {
            setSize()
        }

        binding.llLoadVideo.isVisible = false
        binding.videoImg.isVisible = false
        videoDuration = player.duration.toLong()
        // Whole seconds. setPointTime spaces the middle checks over this value.
        totalPlayTimeSecond = player.duration/1000
        setPointTime()
        binding.currentTime.text = Utils.millisecondToMinuteSecondStr(currentPosition)
        binding.progress.setProgress(currentPosition.toInt(), videoDuration.toInt())
        binding.videoTime.text = Utils.millisecondToMinuteSecondStr(videoDuration)

        showOtherOperations()
        // isPrepared is now true, so this starts playback, sets the pause icon and starts the
        // timer.
        playerReStart()
    }

    var retryPlayTimes = 0

    /**
     * currentPosition is set to the duration so the upload counts the section as past
     * lastPlayPosition.
     */
    override fun onCompletion(mp: MediaPlayer?) {
        LogUtils.d("播放完成，currentPosition = $currentPosition")
        isPlayCompleted = true
        currentPosition = videoDuration
        // When a check after watching is required, the current second is marked pending and the
        // dialog is opened with complete = true. The completion upload is not made here but is
        // handed to the verify path.
        if (faceVerifyAfter) {
            verifyMap[currentPlayTimeSecond] = false
            showVerifyDialog(true)
        } else {
            completeOperate()
        }
    }

    /**
     * Uploads the final state first, then rewinds and resets the player.
     */
    internal fun completeOperate() {
        uploadVideoInfo(false)
        updatePlayCompleted()
    }

    /**
     * 更新播放完成后的 操作
     */
    private fun updatePlayCompleted() {
        // Rewinds the bar and time to zero, then stops and resets the player. isPrepared is false
        // afterwards, so the next play tap goes to prepareAsync.
        LogUtils.d("currentPosition = $currentPosition")
        currentPosition = 0
        player.seekTo(0)
        binding.progress.setProgress(currentPosition.toInt(), videoDuration.toInt())
        binding.currentTime.text = Utils.millisecondToMinuteSecondStr(currentPosition)
        player.stop()
        isPrepared = false
        player.reset()
        binding.playPause.setImageResource(R.drawable.ic_video_play)
        binding.backOrShareLayout.isVisible = true
    }

    // 设置竖屏播放界面-窄屏1
    private fun setPortVideo() {
        // Sizing runs only once the video height is known. Example: on a 1080-wide screen where
        // 200dp is 600 px, a 1920x1080 video gives height 607. That exceeds 600, so the height
        // becomes 600 and the width 600*1920/1080 = 1066.
        if (videoHeight > 0) {
            val lp = binding.video.layoutParams
            val standardHeight = ConvertUtils.dp2px(200f)
            var screenWidth = ScreenUtils.getScreenWidth()
            var screenHeight = ScreenUtils.getScreenHeight()
            //兼容折叠屏，极端的屏幕尺寸比例左右父布局超出屏幕的情况
            if (screenWidth > screenHeight) {
                screenWidth = screenHeight
            }
            //高计算出来的宽度后刚好铺满屏幕宽
            screenHeight = screenWidth * videoHeight / videoWidth
            //如果宽度刚好铺满情况下，高超出标准高度，那么就以高按照标准高来重新计算宽
            if (screenHeight > standardHeight) {
                screenHeight = standardHeight
                screenWidth = screenHeight * videoWidth / videoHeight
            }
            lp.height = screenHeight
            lp.width = screenWidth
            binding.video.layoutParams = lp
        }
    }

    //设置宽屏幕大小-拉伸显示
    private fun setSize() {
        // Example: on a landscape screen 2340x1080, a 1920x1080 video gives width 1920*1080/1080 =
        // 1920. That is within 2340, so the view is 1920x1080; a wider result would be clamped to
        // the screen width and the height recomputed.
        currentVideoSizePos = 1
        if (videoHeight > 0) {
            val lp = binding.video.layoutParams
            var screenHeight = ScreenUtils.getScreenHeight()
            var screenWidth = videoWidth * screenHeight / videoHeight
            val screenWidth2 = ScreenUtils.getScreenWidth()

            if (screenWidth > screenWidth2) {
                screenWidth = screenWidth2
                screenHeight = videoHeight * screenWidth / videoWidth
            }

            lp.height = screenHeight
            lp.width = screenWidth
            binding.video.layoutParams = lp
        }
    }

    // 显示播放相关控件
    private fun showOtherOperations() {
        binding.llProgressAndFullscreen.isVisible = true
        // Only sets the pause icon. The play icon is set by playerPause and updatePlayCompleted.
        if (player.isPlaying) {
            binding.playPause.setImageResource(R.drawable.ic_video_pause)
        }
    }

    /**
     * Disposes any previous subscription first so only one timer runs. interval(0, 1) fires at
     * once and then every second until pause, restart or onDestroyView.
     */
    private fun startVideoTimer() {
        timerTask?.dispose()
        timerTask = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                //如果activity已经不存在了就不要让timer干活了
                if (requireActivity().isFinishing) {
                    return@subscribe
                }

                if (!isPrepared) {
                    return@subscribe
                }

                currentPosition = player.currentPosition.toLong()
                // Whole seconds, used as the key into verifyMap. A check fires only if a tick
                // lands inside its second.
                currentPlayTimeSecond = (currentPosition / 1000).toInt()
                if (playedTime < currentPosition) {
                    playedTime = currentPosition
                }

                binding.currentTime.text = Utils.millisecondToMinuteSecondStr(currentPosition)
                binding.progress.setProgress(currentPosition.toInt(), videoDuration.toInt())

                checkoutVerify()
            }
    }

    var currentPlayTimeSecond = 0
    /**
     * Lazy, so the flag is read once, at first use. If the course detail is not loaded by then,
     * the flag stays false for the fragment's life.
     */
    private val faceVerifyFront by lazy {
        courseVM.userCourseDetailInfo.value?.course?.coFaceFront == 1
    }
    private val faceVerifyAfter by lazy {
        courseVM.userCourseDetailInfo.value?.course?.coFaceAfter == 1
    }
    private val faceVerifyMiddle by lazy {
        courseVM.userCourseDetailInfo.value?.course?.coFaceMiddle == 1
    }

    private var totalPlayTimeSecond = 0
    // 人脸识别认证
    val verifyMap by lazy { HashMap<Int, Boolean>() }
    // 人脸识别认证时间点
    private val verifyTimePoint by lazy { mutableListOf<Int>() }

    // 按照总时间长度等分人脸识别认证时间点
    private fun setPointTime() {
        // A check at the start is placed at second 1.
        if (faceVerifyFront) {
            verifyMap[1] = false
        }
        // 添加识别
        val count = courseVM.userCourseDetailInfo.value?.course?.coFaceMiddleCount
        // The empty-list guard stops a second prepare of the same section from adding the points
        // twice; setVideoId clears the list. Example: 600 s and count 3 give space 150, so checks
        // at 150, 300 and 450.
        if (faceVerifyMiddle && count != null && verifyTimePoint.isEmpty() && count > 0) {
            val space = totalPlayTimeSecond / (count + 1)
            for (i in 1..count) {
                verifyTimePoint.add(space * i)
                verifyMap[space * i] = false
            }
        }
        LogUtils.d("verifyTimePoint = $verifyMap")
    }

    private fun checkoutVerify() {
        // Fires only while playing, past the resume point, and on a pending second. Seeking back
        // below lastPlayPosition therefore skips checks, and a paused player is never checked
        // again.
        if (player.isPlaying && currentPosition > lastPlayPosition && verifyMap[currentPlayTimeSecond] == false) {
            LogUtils.d(" 需要认证  currentPlayTimeSecond == ${verifyMap[currentPlayTimeSecond]}")
            playerPause()
            showVerifyDialog()
        }
    }

    // 提示进行人脸认证
    private fun showVerifyDialog(complete: Boolean = false) {
        // Cancel only closes the dialog, leaving playback paused and the check still pending.
        AlertDialog.Builder(requireActivity(), R.style.dialogTheme)
            .setTitle(R.string.text_verify_title)
            .setMessage(R.string.text_verify_msg)
            .setPositiveButton(
                R.string.text_verify
            ) { dialogInterface: DialogInterface, _: Int ->
                gotoVerify(complete)
                dialogInterface.dismiss()
            }
            .setNegativeButton(
                R.string.text_cancel
            ) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
            }
            .show().apply {
                setCanceledOnTouchOutside(false)
                // Returning true for the back key stops it from closing the dialog, so only the
                // buttons can dismiss it.
                setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
            }
    }

    // 人脸认证
    private fun gotoVerify(complete: Boolean = false) {
        LogUtils.d("gotoVerify,  ---- 当前认证${currentPlayTimeSecond} 秒[${currentPosition} 毫秒]的人脸")
        LogUtils.d("当前人脸认证信息：$verifyMap")
        LoadUtils.show(requireActivity())
        val metaInfo = IdentityPlatform.getMetaInfo(requireActivity())
        // The student's mobile, name and identity are force-unwrapped and throw if any is null.
        // complete is handed to the callback.
        verifyViewModel.getVerifyCertifyId(
            metaInfo, App.instance.student?.mobile!!, "F", App.instance.student?.stName!!, App.instance.student?.stIdentity!!,
            FaceVerifyCallBack(this, complete))
    }

    /**
     * Sets the full-screen flag and landscape orientation, then sizes the container to the current
     * screen metrics before sizing the video.
     */
    private fun setLandScape() {//切换到横屏

        binding.fullScreen.setImageResource(R.drawable.ic_out_full_screen)

        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requireActivity().requestedOrientation =
            android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        binding.videoContainer.layoutParams.apply {
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            binding.videoContainer.layoutParams = this
        }

        setLandScapeVideo()
        isFullScreen = true
        binding.videoLock.isVisible = true
    }

    private fun setLandScapeVideo() {
        if (videoHeight > 0) {
            val lp = binding.video.layoutParams
            // Width and height are swapped on the expectation that the metrics are still portrait.
            // The check below undoes the swap if the screen is already wider than tall.
            var screenHeight = ScreenUtils.getScreenWidth()
            var screenWidth = ScreenUtils.getScreenHeight()
            //兼容折叠屏，极端的屏幕尺寸比例左右父布局超出屏幕的情况
            val screenWidth2 = ScreenUtils.getScreenWidth()
            val screenHeight2 = ScreenUtils.getScreenHeight()
            if (screenWidth2 > screenHeight2) {
                screenWidth = screenWidth2
                screenHeight = screenHeight2
            }

            // Example: metrics 1080x2340 give a 2340 by 1080 box. A 1280x720 video fits at
            // 1080*1280/720 = 1920 wide, within 2340, so the view is 1920x1080.
            val fitWidth = screenHeight * videoWidth / videoHeight


            if (fitWidth > screenWidth) {
                screenHeight = videoHeight * screenWidth / videoWidth
            } else {
                screenWidth = fitWidth
            }

            lp.height = screenHeight
            lp.width = screenWidth
            binding.video.layoutParams = lp
        }
    }

    //切换到竖屏
    private fun setPortrait() {
        // Undoes setLandScape and brings the container back to full width at 200dp high.
        binding.fullScreen.setImageResource(R.drawable.ic_full_screen)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requireActivity().requestedOrientation =
            android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        (binding.videoContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // 宽度填充父布局
            width = ConstraintLayout.LayoutParams.MATCH_PARENT
            //200dp
            height = dip(200)
            binding.videoContainer.layoutParams = this

        }
        setPortVideo()
        isFullScreen = false
        binding.videoLock.isVisible = false
    }

    /**
     * Receives the section chosen by the list through the bus.
     */
    @BusUtils.Bus(tag = "playVideoInfo")
    fun setVideoId(data: CataLog) {
        // The previous section's position is saved before its ids are replaced by the new one's.
        if (currentPosition != 0L) {
            uploadVideoInfo(false)
        }

        videoId = data.cataVideo
        // The record id decides whether this section can be played and uploaded at all.
        paramUsCourseInfoId = data.userCourse?.usCoInfoId
        if (paramUsCourseInfoId == null) {
            ToastUtils.showShort("参数错误")
            return
        }

        // Both the resume point and the upload baseline start from the saved last play time, or 0.
        currentPosition = data.userCourse?.videoLastPlayTime ?: 0
        lastPlayPosition = currentPosition
        // The new section's check points are set again once it is prepared.
        verifyMap.clear()
        verifyTimePoint.clear()
        LogUtils.d("当前视频播放位置为：$currentPosition")
        data.userCourse?.let {
            // For a record whose usCoInfoStatus is 0, an update with the resume position is
            // posted. On success the list is refreshed and usCoStatus is copied into the shared
            // detail. usCoInfoId and usCoId are force-unwrapped.
            if (it.usCoInfoStatus != null && it.usCoInfoStatus == 0) {
                courseVM.updatePlayStateOrLastPlayPosition(
                    it.usCoInfoId!!, it.usCoId!!, 1, 0,
                    usCoInfoVideoStatus = 0, videoLastPlayTime = currentPosition.toString(),
                    callback = object : BaseViewModel.CallBack<UserRecord> {
                        override fun doSuccess(data: UserRecord?) {
                            BusUtils.post("refreshCourseVideoList")
                            // apply returns the same object, and assigning it back to value
                            // notifies the observers.
                            courseVM.userCourseDetailInfo.value = courseVM.userCourseDetailInfo.value.apply {
                                this?.usCoStatus = data?.usCoStatus
                            }
                        }

                        override fun doError(errorMsg: String) {
                            LogUtils.d("---------------errorMsg =  $errorMsg")
                            ToastUtils.showShort(errorMsg)
                        }

                    }
                )
            }
        }

        // A section already completed before is never uploaded again; see uploadVideoInfo.
        lastPlayCompleted = data.userCourse?.usCoInfoVideoStatus == 1
        isPlayCompleted = false
        playVideo()
        showPlayVideoView()

    }

    private fun showPlayVideoView() {
        binding.videoImg.isVisible = false
        binding.videoGroup.isVisible = true
    }

    /**
     * While locked, back is ignored; in full screen it returns to portrait. Otherwise the final
     * upload runs, and every branch of it ends by closing the activity.
     */
    fun doBackPressed() {
        if (isLock) {
            return
        }
        if (isFullScreen) {
            setPortrait()
        } else {
            finish = true
            uploadVideoInfo(true)
        }
    }

    private fun backPressed() {
        // Before the view exists there is nothing to attach to. The root view must be focusable to
        // get key events.
        if (view == null) return
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the key-down of back is consumed; every other key passes on.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        doBackPressed()
                        return true
                    }
                }
                return false
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Saves progress when leaving for the background, but not while closing or when the
        // current second has a check entry.
        if (!finish && verifyMap[currentPlayTimeSecond] == null) { // 切到后台
            LogUtils.d("stop 保存位置")
            uploadVideoInfo(false)
        }
    }

    /**
     * Disposing the timer stops position updates and checks while paused.
     */
    private fun playerPause() {
        if (player.isPlaying) {
            player.pause()
            binding.playPause.setImageResource(R.drawable.ic_video_play)
            timerTask?.dispose()
        }
    }

    /**
     * Does nothing until prepared or while already playing, so the timer is never started twice.
     */
    fun playerReStart() {
        if (!isPrepared) {
            return
        }
        if (!player.isPlaying) {
            player.start()
            binding.playPause.setImageResource(R.drawable.ic_video_pause)
            startVideoTimer()
        }
    }

    private fun uploadVideoInfo(
        isFinish: Boolean
    ) {
        // Null status info means no video was loaded; then the activity is closed only on a final
        // upload.
        val videoStatusInfo = player.videoStatusInfo
        if (videoStatusInfo != null) {
            playerPause()
            // Any non-final upload enters this branch. A final one enters only with a record id,
            // before completion and not behind the baseline; otherwise it closes at once.
            if ((paramUsCourseInfoId != null && !isPlayCompleted && currentPosition >= lastPlayPosition) || !isFinish) {
                LogUtils.d("上次视频是否完成：$lastPlayCompleted")
                LogUtils.d("上次视频观看位置：$lastPlayPosition")
                LogUtils.d("本次视频是否完成：$isPlayCompleted")
                LogUtils.d("本次视频观看位置：$currentPosition")

                // Nothing is sent for a section completed before, for no progress past the
                // baseline, or when usCoId is missing. Example: a baseline of 60000 and a position
                // of 45000 send nothing. A final call still closes the activity.
                if (lastPlayCompleted || currentPosition <= lastPlayPosition || currentPosition == 0L || courseVM.usCoId.value == null) {
                    if (isFinish) {
                        requireActivity().finish()
                    }
                    return
                }
                // The three state arguments switch together on isPlayCompleted, and the position
                // is sent as a string of milliseconds.
                courseVM.updatePlayStateOrLastPlayPosition(
                    paramUsCourseInfoId!!,
                    courseVM.usCoId.value!!, if (isPlayCompleted) 2 else 1, if (isPlayCompleted) 1 else 0,
                    usCoInfoVideoStatus = if (isPlayCompleted) 1 else 0, videoLastPlayTime = currentPosition.toString(),
                    callback = object : BaseViewModel.CallBack<UserRecord> {
                        override fun doSuccess(data: UserRecord?) {
                            if (isFinish) {
                                LogUtils.d("上传信息成功，关闭页面")
                                requireActivity().finish()
                            } else {
                                LogUtils.d("上传信息成功，请求刷新用户课程列表信息和状态信息")
                                BusUtils.post("refreshCourseDetail")
                                BusUtils.post("refreshCourseVideoList")
                            }
                        }

                        // On failure a toast is shown and a final upload still closes the page.
                        override fun doError(errorMsg: String) {
                            ToastUtils.showShort(errorMsg)
                            LogUtils.d("视频播放信息上传失败")
                            if (isFinish) {
                                requireActivity().finish()
                            }
                        }

                    }

                )
            } else {
                requireActivity().finish()
            }
        } else {
            LogUtils.d("直接finish")
            if (isFinish) {
                LogUtils.d("finish")
                requireActivity().finish()
            }
        }

    }


    override fun onStart() {
        super.onStart()
        // Playback resumes unless the current second has a check entry. playerReStart does nothing
        // if the player is not prepared.
        if (verifyMap[currentPlayTimeSecond] == null) {
            LogUtils.d("onStart,开始播放")
            playerReStart()
            showOtherOperations()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is disposed before the player is released so no tick can read a released
        // player.
        timerTask?.dispose()
        player.pause()
        player.stop()
        player.release()
    }

}
