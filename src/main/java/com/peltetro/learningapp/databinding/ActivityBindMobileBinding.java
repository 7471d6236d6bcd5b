/*
 * Gives typed, non-null references to the views of the activity_bind_mobile layout. Both inflate
 * overloads create the view tree and hand its top view to bind. bind looks up four required ids
 * under that view and wraps the included row in its own ItemRowEditableBinding. It builds the
 * instance only when every lookup succeeds, and otherwise throws naming the first id that was not
 * found.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ActivityBindMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView headImage;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final ItemRowEditableBinding mobile;

  @NonNull
  public final TextView verify;

  private ActivityBindMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView headImage, @NonNull LinearLayout headLayout,
      @NonNull ItemRowEditableBinding mobile, @NonNull TextView verify) {
    this.rootView = rootView;
    this.headImage = headImage;
    this.headLayout = headLayout;
    this.mobile = mobile;
    this.verify = verify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so root stays the layout's own top view. The
    // parent, if given, only supplies layout params. With attachToParent true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_bind_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindMobileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that was
      // missing; if headLayout is absent, id equals R.id.headLayout when the block exits.
      id = R.id.headImage;
      AppCompatImageView headImage = rootView.findViewById(id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.headLayout;
      LinearLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.mobile;
      View mobile = rootView.findViewById(id);
      if (mobile == null) {
        break missingId;
      }
      // A failure inside the nested bind throws from there and does not pass through the
      // missing-id path below.
      ItemRowEditableBinding binding_mobile = ItemRowEditableBinding.bind(mobile);

      id = R.id.verify;
      TextView verify = rootView.findViewById(id);
      if (verify == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other type throws
      // ClassCastException here.
      return new ActivityBindMobileBinding((ConstraintLayout) rootView, headImage, headLayout,
          binding_mobile, verify);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
