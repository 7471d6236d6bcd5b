/*
 * Binds the schedule list layout to a MaterialButton, a RecyclerView, a divider and a status
 * TextView under a ConstraintLayout root. inflate builds the view tree and passes it to bind. bind
 * checks the four ids in declaration order and either returns a binding with all of them set or
 * throws with the first missing id's resource name.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.peltetro.learningapp.R;

/**
 * 目录项目的列表
 */
public final class FragmentCourseScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton courseExercise;

  @NonNull
  public final RecyclerView courseList;

  /**
   * Kept as plain View, so bind accepts whatever view class carries this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView status;

  private FragmentCourseScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton courseExercise, @NonNull RecyclerView courseList,
      @NonNull View divider, @NonNull TextView status) {
    this.rootView = rootView;
    this.courseExercise = courseExercise;
    this.courseList = courseList;
    this.divider = divider;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lends layout params without attaching; addView below does the attaching,
    // so attachToParent true requires a parent.
    View root = inflater.inflate(R.layout.fragment_course_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseScheduleBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with its id; courseExercise is checked first, so it is
    // named even when later views are also absent.
    missingId: {
      MaterialButton courseExercise = rootView.findViewById(R.id.courseExercise);
      if (courseExercise == null) {
        id = R.id.courseExercise;
        break missingId;
      }

      RecyclerView courseList = rootView.findViewById(R.id.courseList);
      if (courseList == null) {
        id = R.id.courseList;
        break missingId;
      }

      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      TextView status = rootView.findViewById(R.id.status);
      if (status == null) {
        id = R.id.status;
        break missingId;
      }

      // Reached only after all four lookups succeed. The root cast throws ClassCastException for a
      // non-ConstraintLayout root.
      return new FragmentCourseScheduleBinding((ConstraintLayout) rootView, courseExercise,
          courseList, divider, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
