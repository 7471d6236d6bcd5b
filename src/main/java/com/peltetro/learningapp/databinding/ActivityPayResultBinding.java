/*
 * Binds the activity_pay_result layout, a LinearLayout root holding an icon and a status text
 * view. inflate passes the new tree to bind. bind looks up icon and then payStatusDescription, and
 * builds the binding only when both are found. Otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ActivityPayResultBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, unlike the ConstraintLayout roots used by most bindings in
   * this package.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * icon is a plain ImageView, not the AppCompat variant used in other bindings.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView payStatusDescription;

  private ActivityPayResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView payStatusDescription) {
    this.rootView = rootView;
    this.icon = icon;
    this.payStatusDescription = payStatusDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params. addView below runs only on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayResultBinding bind(@NonNull View rootView) {
    int id;
    // icon is checked first, so if both views are missing, the message names icon.
    missingId: {
      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.payStatusDescription;
      TextView payStatusDescription = rootView.findViewById(id);
      if (payStatusDescription == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPayResultBinding((LinearLayout) rootView, icon, payStatusDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
