/*
 * Binds the item_course layout, a ConstraintLayout root with six text views and one image. Either
 * inflate overload creates the tree from R.layout.item_course and delegates to bind, which
 * resolves each child by id in a fixed order and throws on the first one not found. The result
 * exposes those children as public final fields for the caller to fill.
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

public final class ItemCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView credit;

  @NonNull
  public final TextView hospital;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView operate;

  @NonNull
  public final TextView period;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  private ItemCourseBinding(@NonNull ConstraintLayout rootView, @NonNull TextView credit,
      @NonNull TextView hospital, @NonNull AppCompatImageView image, @NonNull TextView operate,
      @NonNull TextView period, @NonNull TextView title, @NonNull TextView type) {
    this.rootView = rootView;
    this.credit = credit;
    this.hospital = hospital;
    this.image = image;
    this.operate = operate;
    this.period = period;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout attributes get no container to form layout params
    // from until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_course, parent, false);
    // addView appends the root as the parent's last child; parent must be non-null whenever this
    // flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each find result is kept in a local, so the constructor below receives only views already
    // checked as non-null.
    missingId: {
      id = R.id.credit;
      TextView credit = rootView.findViewById(id);
      if (credit == null) {
        break missingId;
      }

      id = R.id.hospital;
      TextView hospital = rootView.findViewById(id);
      if (hospital == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.operate;
      TextView operate = rootView.findViewById(id);
      if (operate == null) {
        break missingId;
      }

      id = R.id.period;
      TextView period = rootView.findViewById(id);
      if (period == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      // Runs only after all seven views are found; a root of any type other than ConstraintLayout
      // throws ClassCastException here.
      return new ItemCourseBinding((ConstraintLayout) rootView, credit, hospital, image, operate,
          period, title, type);
    }
    // Example: a layout lacking period but holding the other six stops at that lookup, so the
    // message names the period id and the lookups for title and type never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
