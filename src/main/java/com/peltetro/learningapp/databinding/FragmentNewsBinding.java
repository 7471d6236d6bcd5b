/*
 * Binds the fragment_news layout, exposing its root LinearLayout, a title TextView, and an
 * included section as an ActivitySwiperefreshBinding. The inflate overloads create the tree and
 * call bind, which checks both IDs in order and throws a NullPointerException naming the first
 * missing one.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding of the included section, so its inner views are reached through this
   * field.
   */
  @NonNull
  public final ActivitySwiperefreshBinding swipeRefreshInclude;

  @NonNull
  public final TextView title;

  private FragmentNewsBinding(@NonNull LinearLayout rootView,
      @NonNull ActivitySwiperefreshBinding swipeRefreshInclude, @NonNull TextView title) {
    this.rootView = rootView;
    this.swipeRefreshInclude = swipeRefreshInclude;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.swipeRefreshInclude;
      View swipeRefreshInclude = rootView.findViewById(id);
      if (swipeRefreshInclude == null) {
        break missingId;
      }
      // The included view is bound before title is looked up, and an exception from this nested
      // bind is not caught here.
      ActivitySwiperefreshBinding binding_swipeRefreshInclude = ActivitySwiperefreshBinding.bind(swipeRefreshInclude);

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Requires a LinearLayout root.
      return new FragmentNewsBinding((LinearLayout) rootView, binding_swipeRefreshInclude, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
