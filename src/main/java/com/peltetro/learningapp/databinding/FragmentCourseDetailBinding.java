/*
 * Binds the course detail layout, whose root is a NestedScrollView, to sixteen typed child fields
 * for course text, rating, score, status and teacher details. Both inflate overloads create the
 * view tree and hand it to bind, as can any caller holding an inflated tree. bind resolves the
 * sixteen ids in a fixed order and stops at the first one not found, so a returned binding always
 * has every field filled. Fields are final and public, so callers read views directly and never
 * look them up again.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * 课程详情页面
 */
public final class FragmentCourseDetailBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts the root to that class; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView courseDesc;

  @NonNull
  public final TextView courseDescLabel;

  /**
   * Declared as plain View, so bind accepts any view class under this id without a type check.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView getScore;

  @NonNull
  public final QMUIRadiusImageView headImg;

  @NonNull
  public final TextView position;

  @NonNull
  public final RatingBar rate;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView teacherAndLocal;

  @NonNull
  public final TextView teacherDesc;

  @NonNull
  public final TextView teacherLabel;

  @NonNull
  public final LinearLayout teacherLayout;

  @NonNull
  public final TextView teacherName;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userCount;

  /**
   * Private, so instances only come from bind after every lookup has succeeded. Arguments follow
   * the same order as the lookups in bind.
   */
  private FragmentCourseDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView courseDesc, @NonNull TextView courseDescLabel, @NonNull View divider,
      @NonNull TextView getScore, @NonNull QMUIRadiusImageView headImg, @NonNull TextView position,
      @NonNull RatingBar rate, @NonNull TextView score, @NonNull TextView status,
      @NonNull TextView teacherAndLocal, @NonNull TextView teacherDesc,
      @NonNull TextView teacherLabel, @NonNull LinearLayout teacherLayout,
      @NonNull TextView teacherName, @NonNull TextView title, @NonNull TextView userCount) {
    this.rootView = rootView;
    this.courseDesc = courseDesc;
    this.courseDescLabel = courseDescLabel;
    this.divider = divider;
    this.getScore = getScore;
    this.headImg = headImg;
    this.position = position;
    this.rate = rate;
    this.score = score;
    this.status = status;
    this.teacherAndLocal = teacherAndLocal;
    this.teacherDesc = teacherDesc;
    this.teacherLabel = teacherLabel;
    this.teacherLayout = teacherLayout;
    this.teacherName = teacherName;
    this.title = title;
    this.userCount = userCount;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root joins it through addView below when
    // attachToParent is true, and a null parent in that case fails on addView.
    View root = inflater.inflate(R.layout.fragment_course_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each of the sixteen lookups either succeeds or stores its id and leaves the block. Only the
    // first absent id in this order reaches the exception: with both score and title missing,
    // score is named.
    missingId: {
      TextView courseDesc = rootView.findViewById(R.id.courseDesc);
      if (courseDesc == null) {
        id = R.id.courseDesc;
        break missingId;
      }

      TextView courseDescLabel = rootView.findViewById(R.id.courseDescLabel);
      if (courseDescLabel == null) {
        id = R.id.courseDescLabel;
        break missingId;
      }

      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      TextView getScore = rootView.findViewById(R.id.getScore);
      if (getScore == null) {
        id = R.id.getScore;
        break missingId;
      }

      // The generic findViewById result is cast to the declared type on assignment. A view with
      // this id but a different class throws ClassCastException instead of taking the missing-view
      // path.
      QMUIRadiusImageView headImg = rootView.findViewById(R.id.headImg);
      if (headImg == null) {
        id = R.id.headImg;
        break missingId;
      }

      TextView position = rootView.findViewById(R.id.position);
      if (position == null) {
        id = R.id.position;
        break missingId;
      }

      RatingBar rate = rootView.findViewById(R.id.rate);
      if (rate == null) {
        id = R.id.rate;
        break missingId;
      }

      TextView score = rootView.findViewById(R.id.score);
      if (score == null) {
        id = R.id.score;
        break missingId;
      }

      TextView status = rootView.findViewById(R.id.status);
      if (status == null) {
        id = R.id.status;
        break missingId;
      }

      TextView teacherAndLocal = rootView.findViewById(R.id.teacherAndLocal);
      if (teacherAndLocal == null) {
        id = R.id.teacherAndLocal;
        break missingId;
      }

      TextView teacherDesc = rootView.findViewById(R.id.teacherDesc);
      if (teacherDesc == null) {
        id = R.id.teacherDesc;
        break missingId;
      }

      TextView teacherLabel = rootView.findViewById(R.id.teacherLabel);
      if (teacherLabel == null) {
        id = R.id.teacherLabel;
        break missingId;
      }

      LinearLayout teacherLayout = rootView.findViewById(R.id.teacherLayout);
      if (teacherLayout == null) {
        id = R.id.teacherLayout;
        break missingId;
      }

      TextView teacherName = rootView.findViewById(R.id.teacherName);
      if (teacherName == null) {
        id = R.id.teacherName;
        break missingId;
      }

      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      TextView userCount = rootView.findViewById(R.id.userCount);
      if (userCount == null) {
        id = R.id.userCount;
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null; the root cast throws if the
      // tree's top view is not a NestedScrollView.
      return new FragmentCourseDetailBinding((NestedScrollView) rootView, courseDesc,
          courseDescLabel, divider, getScore, headImg, position, rate, score, status, teacherAndLocal,
          teacherDesc, teacherLabel, teacherLayout, teacherName, title, userCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never get a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
