/*
 * Inflates the activity_real_name_verify layout, or wraps a view already inflated from it, and
 * exposes its children as typed final fields so callers do not repeat lookups. Both inflate
 * overloads end in bind. bind looks up five child IDs in alphabetical order inside a labeled
 * block, wraps four of them in ItemRowAccessibleBinding row bindings, and throws on the first ID
 * it cannot find. The root must be a LinearLayout, because bind casts it without checking.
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

/**
 * Instances come only from bind, since the constructor is private, so every field is non-null once
 * an instance exists.
 */
public final class ActivityRealNameVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemRowAccessibleBinding companyLocation;

  @NonNull
  public final ItemRowAccessibleBinding hospital;

  @NonNull
  public final ItemRowAccessibleBinding jobTitle;

  @NonNull
  public final TextView next2RealNameVerify;

  @NonNull
  public final ItemRowAccessibleBinding office;

  private ActivityRealNameVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull ItemRowAccessibleBinding companyLocation, @NonNull ItemRowAccessibleBinding hospital,
      @NonNull ItemRowAccessibleBinding jobTitle, @NonNull TextView next2RealNameVerify,
      @NonNull ItemRowAccessibleBinding office) {
    this.rootView = rootView;
    this.companyLocation = companyLocation;
    this.hospital = hospital;
    this.jobTitle = jobTitle;
    this.next2RealNameVerify = next2RealNameVerify;
    this.office = office;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRealNameVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes get no LayoutParams, so the caller must
    // attach the returned root itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealNameVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, even when the caller asks to attach.
    // That way the returned view is the layout's own root and not the parent, and parent still
    // supplies the LayoutParams.
    View root = inflater.inflate(R.layout.activity_real_name_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRealNameVerifyBinding bind(@NonNull View rootView) {
    // id always holds the last ID looked up. After any break it names the view that was missing
    // and feeds the error message below.
    int id;
    missingId: {
      id = R.id.companyLocation;
      View companyLocation = rootView.findViewById(id);
      if (companyLocation == null) {
        break missingId;
      }
      // Each included row is passed to its own binding's bind, which does further lookups inside
      // that row and can throw for IDs missing there.
      ItemRowAccessibleBinding binding_companyLocation = ItemRowAccessibleBinding.bind(companyLocation);

      id = R.id.hospital;
      View hospital = rootView.findViewById(id);
      if (hospital == null) {
        break missingId;
      }
      ItemRowAccessibleBinding binding_hospital = ItemRowAccessibleBinding.bind(hospital);

      id = R.id.jobTitle;
      View jobTitle = rootView.findViewById(id);
      if (jobTitle == null) {
        break missingId;
      }
      ItemRowAccessibleBinding binding_jobTitle = ItemRowAccessibleBinding.bind(jobTitle);

      // This is the only direct TextView here. It is kept as the view itself, not wrapped in a
      // nested binding.
      id = R.id.next_2_real_name_verify;
      TextView next2RealNameVerify = rootView.findViewById(id);
      if (next2RealNameVerify == null) {
        break missingId;
      }

      id = R.id.office;
      View office = rootView.findViewById(id);
      if (office == null) {
        break missingId;
      }
      ItemRowAccessibleBinding binding_office = ItemRowAccessibleBinding.bind(office);

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityRealNameVerifyBinding((LinearLayout) rootView, binding_companyLocation,
          binding_hospital, binding_jobTitle, next2RealNameVerify, binding_office);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry. For example,
    // a missing jobTitle yields a message ending in id/jobTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
