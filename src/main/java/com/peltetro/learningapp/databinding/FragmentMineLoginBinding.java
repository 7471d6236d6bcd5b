/*
 * Binds the fragment_mine_login layout: a root ConstraintLayout and eight children. These are an
 * AppCompatImageView, a QMUIRadiusImageView, a LinearLayout, a plain View and four TextViews.
 * Either inflate overload builds the tree and calls bind. bind resolves the eight IDs in a fixed
 * order and builds the binding only when every one is present; otherwise it throws a
 * NullPointerException naming the first missing ID.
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
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class FragmentMineLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView authenticationState;

  @NonNull
  public final View divider;

  @NonNull
  public final QMUIRadiusImageView headImg;

  @NonNull
  public final LinearLayout hosLayout;

  @NonNull
  public final TextView hospital;

  @NonNull
  public final TextView jobTitle;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView office;

  /**
   * Private, so every instance comes from bind with all eight views already found.
   */
  private FragmentMineLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView authenticationState, @NonNull View divider,
      @NonNull QMUIRadiusImageView headImg, @NonNull LinearLayout hosLayout,
      @NonNull TextView hospital, @NonNull TextView jobTitle, @NonNull TextView name,
      @NonNull TextView office) {
    this.rootView = rootView;
    this.authenticationState = authenticationState;
    this.divider = divider;
    this.headImg = headImg;
    this.hosLayout = hosLayout;
    this.hospital = hospital;
    this.jobTitle = jobTitle;
    this.name = name;
    this.office = office;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; addView attaches only when requested, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineLoginBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search keeps it on the view that failed; if only office is absent,
    // seven lookups pass and the message names office.
    missingId: {
      id = R.id.authenticationState;
      AppCompatImageView authenticationState = rootView.findViewById(id);
      if (authenticationState == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.headImg;
      // findViewById is generic, so the result is assigned straight to QMUIRadiusImageView; a view
      // with this ID but of another type would throw ClassCastException here.
      QMUIRadiusImageView headImg = rootView.findViewById(id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.hosLayout;
      LinearLayout hosLayout = rootView.findViewById(id);
      if (hosLayout == null) {
        break missingId;
      }

      id = R.id.hospital;
      TextView hospital = rootView.findViewById(id);
      if (hospital == null) {
        break missingId;
      }

      id = R.id.jobTitle;
      TextView jobTitle = rootView.findViewById(id);
      if (jobTitle == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.office;
      TextView office = rootView.findViewById(id);
      if (office == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root.
      return new FragmentMineLoginBinding((ConstraintLayout) rootView, authenticationState, divider,
          headImg, hosLayout, hospital, jobTitle, name, office);
    }
    // The resource name turns the numeric ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
