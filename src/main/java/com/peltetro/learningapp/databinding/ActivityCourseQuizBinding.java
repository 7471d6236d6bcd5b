/*
 * Binds the activity_course_quiz layout, whose top view is itself the ViewPager2. bind does no
 * lookup: it casts the root and stores that one object as both rootView and quizViewpager.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.peltetro.learningapp.R;

public final class ActivityCourseQuizBinding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 quizViewpager;

  private ActivityCourseQuizBinding(@NonNull ViewPager2 rootView,
      @NonNull ViewPager2 quizViewpager) {
    this.rootView = rootView;
    this.quizViewpager = quizViewpager;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_course_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseQuizBinding bind(@NonNull View rootView) {
    // The explicit check is needed because nothing below dereferences rootView; without it, a null
    // would give a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ViewPager2; getRoot and quizViewpager return
    // the same object.
    ViewPager2 quizViewpager = (ViewPager2) rootView;
    return new ActivityCourseQuizBinding(quizViewpager, quizViewpager);
  }
}
