/*
 * Holds typed references to the ten child views of the item_course2 layout: a ConstraintLayout
 * root with text fields, an image and a RatingBar. The inflate overloads build the tree and hand
 * its root to bind, which finds every child by id and fails fast on the first one absent. Callers
 * fill content through the public final fields and place the item through getRoot.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ItemCourse2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView courseStudyDes;

  @NonNull
  public final TextView credit;

  @NonNull
  public final TextView duringAndPrice;

  @NonNull
  public final TextView hospital;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RatingBar rate;

  @NonNull
  public final TextView rateLabel;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView userCount;

  private ItemCourse2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView courseStudyDes, @NonNull TextView credit,
      @NonNull TextView duringAndPrice, @NonNull TextView hospital,
      @NonNull AppCompatImageView image, @NonNull RatingBar rate, @NonNull TextView rateLabel,
      @NonNull TextView title, @NonNull TextView type, @NonNull TextView userCount) {
    this.rootView = rootView;
    this.courseStudyDes = courseStudyDes;
    this.credit = credit;
    this.duringAndPrice = duringAndPrice;
    this.hospital = hospital;
    this.image = image;
    this.rate = rate;
    this.rateLabel = rateLabel;
    this.title = title;
    this.type = type;
    this.userCount = userCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourse2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourse2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent's type without attaching it; attaching is then done by hand only when asked.
    View root = inflater.inflate(R.layout.item_course2, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // the one-argument overload passes false and never reaches this.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourse2Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups run in a fixed order, courseStudyDes first and userCount last, so when several views
    // are absent only the earliest in this order is reported.
    missingId: {
      id = R.id.courseStudyDes;
      TextView courseStudyDes = rootView.findViewById(id);
      if (courseStudyDes == null) {
        break missingId;
      }

      id = R.id.credit;
      TextView credit = rootView.findViewById(id);
      if (credit == null) {
        break missingId;
      }

      id = R.id.duringAndPrice;
      TextView duringAndPrice = rootView.findViewById(id);
      if (duringAndPrice == null) {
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

      id = R.id.rate;
      // A view with id rate that is not a RatingBar passes the null check but fails this
      // assignment with ClassCastException.
      RatingBar rate = rootView.findViewById(id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.rateLabel;
      TextView rateLabel = rootView.findViewById(id);
      if (rateLabel == null) {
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

      id = R.id.userCount;
      TextView userCount = rootView.findViewById(id);
      if (userCount == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new ItemCourse2Binding((ConstraintLayout) rootView, courseStudyDes, credit,
          duringAndPrice, hospital, image, rate, rateLabel, title, type, userCount);
    }
    // Example: if rate is absent, id still holds R.id.rate, and the message is the prefix followed
    // by that id's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
