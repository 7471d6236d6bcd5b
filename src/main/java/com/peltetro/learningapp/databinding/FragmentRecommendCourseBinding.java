/*
 * Wraps the recommended-course layout, a LinearLayout root, and exposes its single RecyclerView,
 * hottestRecommend. inflate creates the tree and passes it to bind, and bind checks for the one
 * required child before building the binding. If the RecyclerView is absent, bind throws instead
 * of returning.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class FragmentRecommendCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView hottestRecommend;

  private FragmentRecommendCourseBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView hottestRecommend) {
    this.rootView = rootView;
    this.hottestRecommend = hottestRecommend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the inflated root stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; the root is added to it below if the caller asked.
    View root = inflater.inflate(R.layout.fragment_recommend_course, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendCourseBinding bind(@NonNull View rootView) {
    // Checks each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.hottestRecommend;
      RecyclerView hottestRecommend = rootView.findViewById(id);
      if (hottestRecommend == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if the layout's top element
      // is another type.
      return new FragmentRecommendCourseBinding((LinearLayout) rootView, hottestRecommend);
    }
    // With a single required view, any failure here always reports the hottestRecommend ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
