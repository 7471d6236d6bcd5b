/*
 * Binds the service layout, a ConstraintLayout root, to an ImageView named qrcode and a TextView
 * named title. inflate creates the views and delegates to bind, which requires both children and
 * returns a binding holding them and the root. If either child is absent, bind throws instead.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class FragmentServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final TextView title;

  private FragmentServiceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView qrcode,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.qrcode = qrcode;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root, not the parent, is returned; a non-null parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_service, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceBinding bind(@NonNull View rootView) {
    // Checks each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.qrcode;
      ImageView qrcode = rootView.findViewById(id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Root must be a ConstraintLayout; the cast throws ClassCastException otherwise.
      return new FragmentServiceBinding((ConstraintLayout) rootView, qrcode, title);
    }
    // qrcode is checked before title, so when both are absent the message names qrcode.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
