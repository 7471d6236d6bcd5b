/*
 * Opens the PictureSelector image picker with one shared configuration: Glide image engine, app
 * theme, three-column paged grid, previews, optional crop, and a Chinese interface. Three
 * overloads differ only in the host and in how the result comes back. The first Activity overload
 * and the Fragment overload register a listener that hands the picked media to a Kotlin lambda,
 * and a cancel calls nothing. The second Activity overload starts the picker with a request code,
 * so the host reads the result in its own activity-result handling under that code; this overload
 * can also open the camera directly. No state is kept between calls.
 */
package com.peltetro.learningapp.config

import android.app.Activity
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.animators.AnimationType
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.language.LanguageConfig
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.peltetro.learningapp.R
import com.peltetro.learningapp.config.glide.GlideEngine

/**
 * 图片选择工具类
 */
object ImageSelectUtil {

    /**
     * 图片选择
     */
    fun selectPicture(
        activity: Activity,
        selectMode: Int = PictureConfig.SINGLE,
        isShowCamera: Boolean,
        maxSelectNum: Int = 1,
        minSelectNum: Int = 1,
        enableCrop: Boolean = false,
        circleCrop: Boolean = false,
        compress: Boolean = false,
        callBack: (List<LocalMedia>) -> Unit
    ) {
        // selectMode and the count limits are passed straight through. With the defaults
        // PictureConfig.SINGLE, maxSelectNum 1 and minSelectNum 1, one image is picked. A caller
        // that passes a multiple-selection mode must also raise maxSelectNum, or the cap stays at
        // 1.
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.learn_picture_default_style)
            .selectionMode(selectMode) // 单选 or 多选
            .isPageStrategy(true) // 分页模式 or 全量模式
            .isSingleDirectReturn(true)//单选直接返回
            .isCamera(isShowCamera) //是否显示拍照按钮
            .isZoomAnim(true)
            .maxSelectNum(maxSelectNum)
            .minSelectNum(minSelectNum)//最小选择数量
            .imageSpanCount(3)
            .isPreviewEggs(true)
            .isGif(true)
            .isPreviewImage(true)
            .isPreviewVideo(true)
            .isEnableCrop(enableCrop)//单选时是否开启裁剪
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(circleCrop)//头像裁剪
            .isCompress(compress)
            .minimumCompressSize(1024)
            .synOrAsy(true)
            .isReturnEmpty(false)
            .isAndroidQTransform(true)//解决Android Q上使用属性（android：requestLegacyExternalStorage =“ true”）
            .isOriginalImageControl(true)
            .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)// 列表动效
            .setLanguage(LanguageConfig.CHINESE)//设置语言
            .isMaxSelectEnabledMask(true)//达到最大选择数时是否显示蒙层
            .isAutomaticTitleRecyclerTop(true)//自动到顶
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // The library's MutableList reaches callBack unchanged but typed as a read-only
                // List.
                override fun onResult(result: MutableList<LocalMedia>) {
                    callBack(result)
                }

                // Cancelling the picker leaves the calling screen as it was.
                override fun onCancel() {
                }
            })
    }

    /**
     * 图片选择
     */
    fun selectPicture(
        activity: Activity,
        selectMode: Int = PictureConfig.SINGLE,
        isShowCamera: Boolean,
        maxSelectNum: Int = 1,
        minSelectNum: Int = 1,
        enableCrop: Boolean = false,
        circleCrop: Boolean = false,
        compress: Boolean = false,
        onlyCamera: Boolean = false,
        requestCode: Int
    ) {
        (if (onlyCamera) { PictureSelector.create(activity).openCamera(PictureMimeType.ofImage())} else {
            // Both branches yield a builder that the shared chain continues, so every setting
            // below applies whether the camera or the gallery opens. Unlike the callback overload,
            // this one also sets compressFocusAlpha and compressQuality(70), so compressed output
            // can differ between the two Activity overloads.
            PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
        }).imageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.learn_picture_default_style)
            .selectionMode(selectMode) // 单选 or 多选
            .isPageStrategy(true) // 分页模式 or 全量模式
            .isSingleDirectReturn(true)//单选直接返回
            .isCamera(isShowCamera) //是否显示拍照按钮
            .isZoomAnim(true)
            .maxSelectNum(maxSelectNum)
            .minSelectNum(minSelectNum)//最小选择数量
            .imageSpanCount(3)
            .isPreviewEggs(true)
            .isGif(true)
            .isPreviewImage(true)
            .isPreviewVideo(true)
            .isEnableCrop(enableCrop)//单选时是否开启裁剪
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(circleCrop)//头像裁剪
            .isCompress(compress)
            .compressFocusAlpha(true)
            .minimumCompressSize(1024)
            .compressQuality(70)
            .synOrAsy(true)
            .isReturnEmpty(false)
            .isAndroidQTransform(true)//解决Android Q上使用属性（android：requestLegacyExternalStorage =“ true”）
            .isOriginalImageControl(true)
            .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)// 列表动效
            .setLanguage(LanguageConfig.CHINESE)//设置语言
            .isMaxSelectEnabledMask(true)//达到最大选择数时是否显示蒙层
            .isAutomaticTitleRecyclerTop(true)//自动到顶
            .forResult(requestCode)
    }

    /**
     * 图片选择
     */
    fun selectPicture(
        fragment: Fragment,
        selectMode: Int,
        isShowCamera: Boolean,
        maxSelectNum: Int = 1,
        minSelectNum: Int = 1,
        maxVideoSelectNum: Int = 1,
        minVideoSelectNum: Int = 1,
        enableCrop: Boolean = false,
        circleCrop: Boolean = false,
        callBack: (List<LocalMedia>) -> Unit
    ) {
        // Unlike the Activity overloads, selectMode has no default and there is no compress
        // parameter. isGif is not set here, while video limits, recordVideoSecond(60) and audio
        // preview are added. Switching a caller between overloads therefore changes the picker's
        // behaviour.
        PictureSelector.create(fragment)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.learn_picture_default_style)
            .selectionMode(selectMode) // 单选 or 多选
            .isPageStrategy(true) // 分页模式 or 全量模式
            .isSingleDirectReturn(true)//单选直接返回
            .isCamera(isShowCamera) //是否显示拍照按钮
            .isZoomAnim(true)
            .maxSelectNum(maxSelectNum)
            .minSelectNum(minSelectNum)//最小选择数量
            .maxVideoSelectNum(maxVideoSelectNum)
            .minVideoSelectNum(minVideoSelectNum)
            .imageSpanCount(3)
            .recordVideoSecond(60)
            .isPreviewEggs(true)
            .isPreviewImage(true)
            .isPreviewVideo(true)
            .isEnablePreviewAudio(true)
            .isEnableCrop(enableCrop)//单选时是否开启裁剪
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(circleCrop)//头像裁剪
            .synOrAsy(true)
            .isReturnEmpty(false)
            .isAndroidQTransform(true)//解决Android Q上使用属性（android：requestLegacyExternalStorage =“ true”）
            .isOriginalImageControl(true)
            .setRecyclerAnimationMode(AnimationType.ALPHA_IN_ANIMATION)// 列表动效
            .setLanguage(LanguageConfig.CHINESE)//设置语言
            .isMaxSelectEnabledMask(true)//达到最大选择数时是否显示蒙层
            .isAutomaticTitleRecyclerTop(true)//自动到顶
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // The same hand-off as the Activity callback overload: the full result list goes
                // to callBack.
                override fun onResult(result: MutableList<LocalMedia>) {
                    callBack(result)
                }

                // Cancelling the picker leaves the host screen as it was.
                override fun onCancel() {
                }
            })
    }
}
