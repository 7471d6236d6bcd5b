/*
 * Binds the quiz screen layout to fields for the question text, quiz type label, an option
 * RadioGroup and two buttons under a ConstraintLayout root. inflate creates the tree and passes it
 * to bind, which resolves five child ids in order. bind fails with the resource name of the first
 * missing one, or returns a fully populated binding.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.peltetro.learningapp.R;

/**
 * 答题页面
 */
public final class FragmentCourseQuizBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Points to the same object as rootView, because bind takes the root itself for this field
   * instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout courseQuiz;

  @NonNull
  public final MaterialButton next;

  @NonNull
  public final RadioGroup optionView;

  @NonNull
  public final MaterialButton preview;

  @NonNull
  public final TextView quizType;

  @NonNull
  public final TextView topic;

  private FragmentCourseQuizBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout courseQuiz, @NonNull MaterialButton next,
      @NonNull RadioGroup optionView, @NonNull MaterialButton preview, @NonNull TextView quizType,
      @NonNull TextView topic) {
    this.rootView = rootView;
    this.courseQuiz = courseQuiz;
    this.next = next;
    this.optionView = optionView;
    this.preview = preview;
    this.quizType = quizType;
    this.topic = topic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens below, so attachToParent true
    // with a null parent fails on addView.
    View root = inflater.inflate(R.layout.fragment_course_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseQuizBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup and no null check, so this field can never trigger the missing-view error. The
      // cast throws ClassCastException if the root is some other layout class.
      ConstraintLayout courseQuiz = (ConstraintLayout) rootView;

      // Lookups run next, optionView, preview, quizType, topic; with next and topic both missing,
      // only next is reported.
      MaterialButton next = rootView.findViewById(R.id.next);
      if (next == null) {
        id = R.id.next;
        break missingId;
      }

      RadioGroup optionView = rootView.findViewById(R.id.optionView);
      if (optionView == null) {
        id = R.id.optionView;
        break missingId;
      }

      MaterialButton preview = rootView.findViewById(R.id.preview);
      if (preview == null) {
        id = R.id.preview;
        break missingId;
      }

      TextView quizType = rootView.findViewById(R.id.quizType);
      if (quizType == null) {
        id = R.id.quizType;
        break missingId;
      }

      TextView topic = rootView.findViewById(R.id.topic);
      if (topic == null) {
        id = R.id.topic;
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as courseQuiz.
      return new FragmentCourseQuizBinding((ConstraintLayout) rootView, courseQuiz, next,
          optionView, preview, quizType, topic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
