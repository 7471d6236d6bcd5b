/*
 * Binds the fragment_course_class layout, whose root is a ConstraintLayout, to two RecyclerView
 * fields. inflate inflates detached, attaches on request, then calls bind. bind looks up
 * childClass then parentClass and either returns the binding or throws with the resource name of
 * the first missing ID.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class FragmentCourseClassBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both lists are typed as RecyclerView, so bind fails with ClassCastException if either ID
   * belongs to another view class.
   */
  @NonNull
  public final RecyclerView childClass;

  @NonNull
  public final RecyclerView parentClass;

  private FragmentCourseClassBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView childClass, @NonNull RecyclerView parentClass) {
    this.rootView = rootView;
    this.childClass = childClass;
    this.parentClass = parentClass;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value as this layout's root and not parent.
    View root = inflater.inflate(R.layout.fragment_course_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseClassBinding bind(@NonNull View rootView) {
    // id keeps the ID of the last lookup, so a failed childClass lookup reports childClass before
    // parentClass is tried.
    int id;
    missingId: {
      id = R.id.childClass;
      RecyclerView childClass = rootView.findViewById(id);
      if (childClass == null) {
        break missingId;
      }

      id = R.id.parentClass;
      RecyclerView parentClass = rootView.findViewById(id);
      if (parentClass == null) {
        break missingId;
      }

      // Reached only when both lists are found. The root must be a ConstraintLayout for the cast.
      return new FragmentCourseClassBinding((ConstraintLayout) rootView, childClass, parentClass);
    }
    // The numeric ID is turned into a name such as one ending in id/parentClass, so the exception
    // identifies the absent list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
