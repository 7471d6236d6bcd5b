/*
 * Binds the item_course_item layout, a ConstraintLayout root with three text views and one image.
 * The inflate overloads inflate R.layout.item_course_item and defer to bind, which looks up each
 * child by id in turn and stops at the first missing one with a NullPointerException. Callers
 * reach the found views through the public final fields and the root through getRoot.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ItemCourseItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final TextView domore;

  @NonNull
  public final TextView status;

  @NonNull
  public final AppCompatImageView video;

  private ItemCourseItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView courseTitle, @NonNull TextView domore, @NonNull TextView status,
      @NonNull AppCompatImageView video) {
    this.rootView = rootView;
    this.courseTitle = courseTitle;
    this.domore = domore;
    this.status = status;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the one-argument overload never calls addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_course_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Checks run courseTitle, domore, status, video; only the first absent one is named even if
    // later ones are absent too.
    missingId: {
      id = R.id.courseTitle;
      TextView courseTitle = rootView.findViewById(id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.domore;
      TextView domore = rootView.findViewById(id);
      if (domore == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.video;
      AppCompatImageView video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      // Built only once all four lookups return non-null; the cast requires a ConstraintLayout
      // root.
      return new ItemCourseItemBinding((ConstraintLayout) rootView, courseTitle, domore, status,
          video);
    }
    // Example: if only video is missing, three lookups pass, the fourth breaks out with id equal
    // to R.id.video, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
