/*
 * Binds the video player layout to twenty typed fields. They cover the video surface and cover
 * image, play, full-screen and lock controls, a progress bar, time labels and the loading and
 * error panels. inflate builds the tree and hands it to bind. bind resolves nineteen ids in order
 * and takes the root itself for the remaining field. The first id not found stops binding with a
 * NullPointerException naming its resource, so a returned binding never holds a null field.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;
import com.peltetro.learningapp.ui.HotspotSeekBar;

/**
 * 播放视频的页面
 */
public final class FragmentCourseVideoPlayBinding implements ViewBinding {
  /**
   * Same object as videoContainer, since bind uses the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout backOrShareLayout;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final ImageView fullScreen;

  /**
   * Loading and error panels are bound as LinearLayouts, so a layout that changes their container
   * class makes the assignment cast fail.
   */
  @NonNull
  public final LinearLayout llLoadVideo;

  @NonNull
  public final LinearLayout llPlayError;

  @NonNull
  public final LinearLayout llPortraitProgress;

  @NonNull
  public final LinearLayout llProgressAndFullscreen;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final TextView playerErrorInfo;

  @NonNull
  public final TextView playerRetry;

  /**
   * Held as the app's own HotspotSeekBar class. A view under this id of any other class throws
   * ClassCastException in bind rather than being reported as missing.
   */
  @NonNull
  public final HotspotSeekBar progress;

  @NonNull
  public final AppCompatImageView share;

  @NonNull
  public final AppCompatImageView toBack;

  @NonNull
  public final TextView tvLoading;

  /**
   * The video surface is a TextureView field; bind only locates it and does no further setup.
   */
  @NonNull
  public final TextureView video;

  /**
   * Never looked up by id; bind assigns the root here, so it cannot cause the missing-view error.
   */
  @NonNull
  public final ConstraintLayout videoContainer;

  /**
   * A ConstraintLayout Group, bound like any other child; bind adds no handling of its own for it.
   */
  @NonNull
  public final Group videoGroup;

  @NonNull
  public final AppCompatImageView videoImg;

  @NonNull
  public final ImageView videoLock;

  @NonNull
  public final TextView videoTime;

  private FragmentCourseVideoPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backOrShareLayout, @NonNull TextView currentTime,
      @NonNull ImageView fullScreen, @NonNull LinearLayout llLoadVideo,
      @NonNull LinearLayout llPlayError, @NonNull LinearLayout llPortraitProgress,
      @NonNull LinearLayout llProgressAndFullscreen, @NonNull ImageView playPause,
      @NonNull TextView playerErrorInfo, @NonNull TextView playerRetry,
      @NonNull HotspotSeekBar progress, @NonNull AppCompatImageView share,
      @NonNull AppCompatImageView toBack, @NonNull TextView tvLoading, @NonNull TextureView video,
      @NonNull ConstraintLayout videoContainer, @NonNull Group videoGroup,
      @NonNull AppCompatImageView videoImg, @NonNull ImageView videoLock,
      @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.backOrShareLayout = backOrShareLayout;
    this.currentTime = currentTime;
    this.fullScreen = fullScreen;
    this.llLoadVideo = llLoadVideo;
    this.llPlayError = llPlayError;
    this.llPortraitProgress = llPortraitProgress;
    this.llProgressAndFullscreen = llProgressAndFullscreen;
    this.playPause = playPause;
    this.playerErrorInfo = playerErrorInfo;
    this.playerRetry = playerRetry;
    this.progress = progress;
    this.share = share;
    this.toBack = toBack;
    this.tvLoading = tvLoading;
    this.video = video;
    this.videoContainer = videoContainer;
    this.videoGroup = videoGroup;
    this.videoImg = videoImg;
    this.videoLock = videoLock;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root correct layout params. addView
    // below attaches it only on request, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.fragment_course_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. With both share and videoTime missing, share is reported because
    // its check comes first.
    missingId: {
      ConstraintLayout backOrShareLayout = rootView.findViewById(R.id.backOrShareLayout);
      if (backOrShareLayout == null) {
        id = R.id.backOrShareLayout;
        break missingId;
      }

      TextView currentTime = rootView.findViewById(R.id.currentTime);
      if (currentTime == null) {
        id = R.id.currentTime;
        break missingId;
      }

      ImageView fullScreen = rootView.findViewById(R.id.fullScreen);
      if (fullScreen == null) {
        id = R.id.fullScreen;
        break missingId;
      }

      LinearLayout llLoadVideo = rootView.findViewById(R.id.llLoadVideo);
      if (llLoadVideo == null) {
        id = R.id.llLoadVideo;
        break missingId;
      }

      LinearLayout llPlayError = rootView.findViewById(R.id.llPlayError);
      if (llPlayError == null) {
        id = R.id.llPlayError;
        break missingId;
      }

      // The resource id uses an underscore name while the field is camel case, so searching the
      // layout for the field name will not find this view.
      LinearLayout llPortraitProgress = rootView.findViewById(R.id.ll_portrait_progress);
      if (llPortraitProgress == null) {
        id = R.id.ll_portrait_progress;
        break missingId;
      }

      LinearLayout llProgressAndFullscreen = rootView.findViewById(R.id.llProgressAndFullscreen);
      if (llProgressAndFullscreen == null) {
        id = R.id.llProgressAndFullscreen;
        break missingId;
      }

      ImageView playPause = rootView.findViewById(R.id.playPause);
      if (playPause == null) {
        id = R.id.playPause;
        break missingId;
      }

      TextView playerErrorInfo = rootView.findViewById(R.id.playerErrorInfo);
      if (playerErrorInfo == null) {
        id = R.id.playerErrorInfo;
        break missingId;
      }

      TextView playerRetry = rootView.findViewById(R.id.playerRetry);
      if (playerRetry == null) {
        id = R.id.playerRetry;
        break missingId;
      }

      HotspotSeekBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        id = R.id.progress;
        break missingId;
      }

      AppCompatImageView share = rootView.findViewById(R.id.share);
      if (share == null) {
        id = R.id.share;
        break missingId;
      }

      AppCompatImageView toBack = rootView.findViewById(R.id.toBack);
      if (toBack == null) {
        id = R.id.toBack;
        break missingId;
      }

      // Another underscore id mapped to a camel-case field, like ll_portrait_progress above.
      TextView tvLoading = rootView.findViewById(R.id.tv_loading);
      if (tvLoading == null) {
        id = R.id.tv_loading;
        break missingId;
      }

      TextureView video = rootView.findViewById(R.id.video);
      if (video == null) {
        id = R.id.video;
        break missingId;
      }

      // Taken from the root without a null check. The cast throws ClassCastException if the root
      // is not a ConstraintLayout, before the remaining lookups run.
      ConstraintLayout videoContainer = (ConstraintLayout) rootView;

      Group videoGroup = rootView.findViewById(R.id.videoGroup);
      if (videoGroup == null) {
        id = R.id.videoGroup;
        break missingId;
      }

      AppCompatImageView videoImg = rootView.findViewById(R.id.videoImg);
      if (videoImg == null) {
        id = R.id.videoImg;
        break missingId;
      }

      ImageView videoLock = rootView.findViewById(R.id.videoLock);
      if (videoLock == null) {
        id = R.id.videoLock;
        break missingId;
      }

      TextView videoTime = rootView.findViewById(R.id.videoTime);
      if (videoTime == null) {
        id = R.id.videoTime;
        break missingId;
      }

      // rootView appears twice in this call, as the private root and as videoContainer.
      return new FragmentCourseVideoPlayBinding((ConstraintLayout) rootView, backOrShareLayout,
          currentTime, fullScreen, llLoadVideo, llPlayError, llPortraitProgress,
          llProgressAndFullscreen, playPause, playerErrorInfo, playerRetry, progress, share, toBack,
          tvLoading, video, videoContainer, videoGroup, videoImg, videoLock, videoTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
