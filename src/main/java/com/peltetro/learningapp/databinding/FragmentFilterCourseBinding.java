/*
 * Binds the filtered course list layout, a LinearLayout root holding one included section. The
 * included section is exposed as a nested ActivitySwiperefreshBinding instead of a bare view. bind
 * finds the included root by id and passes it to that binding's own bind. It throws with the
 * resource name if the id is absent.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

/**
 * 展示某个筛选条件下的课程页面
 */
public final class FragmentFilterCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding object rather than a view, so callers reach the included layout's children
   * through it.
   */
  @NonNull
  public final ActivitySwiperefreshBinding swipeRefreshLayout;

  private FragmentFilterCourseBinding(@NonNull LinearLayout rootView,
      @NonNull ActivitySwiperefreshBinding swipeRefreshLayout) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; addView attaches below, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_filter_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterCourseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up as a plain View because only its id is checked here; the nested bind decides how
      // the view is used.
      View swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        id = R.id.swipeRefreshLayout;
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null.
      ActivitySwiperefreshBinding binding_swipeRefreshLayout = ActivitySwiperefreshBinding.bind(swipeRefreshLayout);

      return new FragmentFilterCourseBinding((LinearLayout) rootView, binding_swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
