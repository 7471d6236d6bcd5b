/*
 * Binds the fragment_mine_no_login layout, exposing its root LinearLayout and two TextViews. The
 * inflate overloads build the tree and pass it to bind, which requires both IDs and throws a
 * NullPointerException naming the first missing one.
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

public final class FragmentMineNoLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView click2Login;

  @NonNull
  public final TextView friendlyTip;

  private FragmentMineNoLoginBinding(@NonNull LinearLayout rootView,
      @NonNull TextView click2Login, @NonNull TextView friendlyTip) {
    this.rootView = rootView;
    this.click2Login = click2Login;
    this.friendlyTip = friendlyTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineNoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is left detached and gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineNoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here; attaching is done by addView when asked, so
    // a null parent must not be paired with true.
    View root = inflater.inflate(R.layout.fragment_mine_no_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineNoLoginBinding bind(@NonNull View rootView) {
    int id;
    // If click2Login is absent, friendlyTip is never looked up and the message names click2Login.
    missingId: {
      id = R.id.click2Login;
      TextView click2Login = rootView.findViewById(id);
      if (click2Login == null) {
        break missingId;
      }

      id = R.id.friendlyTip;
      TextView friendlyTip = rootView.findViewById(id);
      if (friendlyTip == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new FragmentMineNoLoginBinding((LinearLayout) rootView, click2Login, friendlyTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
