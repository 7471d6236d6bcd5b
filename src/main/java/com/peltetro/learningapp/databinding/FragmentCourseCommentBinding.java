/*
 * Binds the comment screen's layout to typed fields: a list, a text input and the scroll view
 * holding it, all under a ConstraintLayout root. Both inflate overloads and outside callers with a
 * ready view tree end in bind. bind looks up every required child, then builds the instance or
 * throws, naming the first child it could not find.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

/**
 * 点击评论页面
 */
public final class FragmentCourseCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final EditText inputComment;

  @NonNull
  public final ScrollView inputLayout;

  private FragmentCourseCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView commentList, @NonNull EditText inputComment,
      @NonNull ScrollView inputLayout) {
    this.rootView = rootView;
    this.commentList = commentList;
    this.inputComment = inputComment;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_course_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseCommentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup record its id and jump straight to the error path.
    // Checks run in field order, so if both commentList and inputComment are absent only
    // commentList is reported.
    missingId: {
      RecyclerView commentList = rootView.findViewById(R.id.commentList);
      if (commentList == null) {
        id = R.id.commentList;
        break missingId;
      }

      EditText inputComment = rootView.findViewById(R.id.inputComment);
      if (inputComment == null) {
        id = R.id.inputComment;
        break missingId;
      }

      ScrollView inputLayout = rootView.findViewById(R.id.inputLayout);
      if (inputLayout == null) {
        id = R.id.inputLayout;
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is not a ConstraintLayout, even if
      // all three children were found.
      return new FragmentCourseCommentBinding((ConstraintLayout) rootView, commentList,
          inputComment, inputLayout);
    }
    // Turns the numeric id into a readable name for the message, e.g.
    // "com.peltetro.learningapp:id/inputComment".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
