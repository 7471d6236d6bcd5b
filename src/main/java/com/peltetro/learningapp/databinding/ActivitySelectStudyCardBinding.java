/*
 * Binds the activity_select_study_card layout to typed fields for two text buttons and an included
 * swipe-refresh list. inflate inflates the layout detached, optionally attaches it to parent, then
 * calls bind. bind looks up cancel, submit and swipeRefreshLayout in that order and either builds
 * the binding or throws naming the first missing ID. The root must be a ConstraintLayout.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ActivitySelectStudyCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView submit;

  @NonNull
  public final ActivitySwiperefreshBinding swipeRefreshLayout;

  private ActivitySelectStudyCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull TextView submit,
      @NonNull ActivitySwiperefreshBinding swipeRefreshLayout) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.submit = submit;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectStudyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectStudyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's root, and the manual addView attaches
    // it only on request.
    View root = inflater.inflate(R.layout.activity_select_study_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectStudyCardBinding bind(@NonNull View rootView) {
    // id carries the ID of the lookup in progress, so after a break it still identifies the
    // missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      View swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }
      // The included view is handed to ActivitySwiperefreshBinding.bind, which also requires a
      // recyclerView inside it. A missing inner list fails there, not here.
      ActivitySwiperefreshBinding binding_swipeRefreshLayout = ActivitySwiperefreshBinding.bind(swipeRefreshLayout);

      // Reached only when all three lookups succeed. The unchecked cast requires the root to be a
      // ConstraintLayout.
      return new ActivitySelectStudyCardBinding((ConstraintLayout) rootView, cancel, submit,
          binding_swipeRefreshLayout);
    }
    // For example, if submit is absent, the message ends with the resource name of that ID in the
    // form package:id/submit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
