/*
 * Binds the activity_edit_self_info layout, whose top view is a NestedScrollView. It holds a head
 * image and head layout plus nine included rows. bind resolves eleven ids in a fixed order. Each
 * included row is fetched as a plain View and wrapped in either ItemRowTextBinding or
 * ItemRowAccessibleBinding. Only when every lookup and nested bind succeeds is the private
 * constructor called. If an id is missing here, bind throws a NullPointerException naming it. A
 * nested bind can also throw on its own, from inside the row's binding.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ActivityEditSelfInfoBinding implements ViewBinding {
  /**
   * The root here is a NestedScrollView rather than a ConstraintLayout, so getRoot returns that
   * type and bind casts to it.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each row field is typed by the binding its included layout uses; five rows use
   * ItemRowTextBinding and four use ItemRowAccessibleBinding.
   */
  @NonNull
  public final ItemRowTextBinding appName;

  @NonNull
  public final ItemRowAccessibleBinding companyLocation;

  @NonNull
  public final ItemRowTextBinding gender;

  @NonNull
  public final AppCompatImageView headImage;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final ItemRowAccessibleBinding hospital;

  @NonNull
  public final ItemRowTextBinding icCard;

  @NonNull
  public final ItemRowTextBinding idCard;

  @NonNull
  public final ItemRowAccessibleBinding jobTitle;

  @NonNull
  public final ItemRowAccessibleBinding office;

  @NonNull
  public final ItemRowTextBinding userName;

  /**
   * Private, so every instance comes from bind, after each of its eleven views has been found
   * non-null.
   */
  private ActivityEditSelfInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull ItemRowTextBinding appName, @NonNull ItemRowAccessibleBinding companyLocation,
      @NonNull ItemRowTextBinding gender, @NonNull AppCompatImageView headImage,
      @NonNull LinearLayout headLayout, @NonNull ItemRowAccessibleBinding hospital,
      @NonNull ItemRowTextBinding icCard, @NonNull ItemRowTextBinding idCard,
      @NonNull ItemRowAccessibleBinding jobTitle, @NonNull ItemRowAccessibleBinding office,
      @NonNull ItemRowTextBinding userName) {
    this.rootView = rootView;
    this.appName = appName;
    this.companyLocation = companyLocation;
    this.gender = gender;
    this.headImage = headImage;
    this.headLayout = headLayout;
    this.hospital = hospital;
    this.icCard = icCard;
    this.idCard = idCard;
    this.jobTitle = jobTitle;
    this.office = office;
    this.userName = userName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditSelfInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditSelfInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating, so bind gets the inflated view itself;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_self_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditSelfInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each included row follows the same steps: record the id, look up its top view, stop on
      // null, then hand the view to the nested binding.
      id = R.id.appName;
      View appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }
      ItemRowTextBinding binding_appName = ItemRowTextBinding.bind(appName);

      id = R.id.companyLocation;
      View companyLocation = rootView.findViewById(id);
      if (companyLocation == null) {
        break missingId;
      }
      // An exception from this nested bind propagates directly, so its message names an id inside
      // the row rather than companyLocation.
      ItemRowAccessibleBinding binding_companyLocation = ItemRowAccessibleBinding.bind(companyLocation);

      id = R.id.gender;
      View gender = rootView.findViewById(id);
      if (gender == null) {
        break missingId;
      }
      ItemRowTextBinding binding_gender = ItemRowTextBinding.bind(gender);

      // headImage and headLayout are plain views, not included rows, so they are stored without
      // any nested binding.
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

      id = R.id.hospital;
      View hospital = rootView.findViewById(id);
      if (hospital == null) {
        break missingId;
      }
      ItemRowAccessibleBinding binding_hospital = ItemRowAccessibleBinding.bind(hospital);

      id = R.id.icCard;
      View icCard = rootView.findViewById(id);
      if (icCard == null) {
        break missingId;
      }
      ItemRowTextBinding binding_icCard = ItemRowTextBinding.bind(icCard);

      id = R.id.idCard;
      View idCard = rootView.findViewById(id);
      if (idCard == null) {
        break missingId;
      }
      ItemRowTextBinding binding_idCard = ItemRowTextBinding.bind(idCard);

      id = R.id.jobTitle;
      View jobTitle = rootView.findViewById(id);
      if (jobTitle == null) {
        break missingId;
      }
      ItemRowAccessibleBinding binding_jobTitle = ItemRowAccessibleBinding.bind(jobTitle);

      id = R.id.office;
      View office = rootView.findViewById(id);
      if (office == null) {
        break missingId;
      }
      ItemRowAccessibleBinding binding_office = ItemRowAccessibleBinding.bind(office);

      // userName is checked last, so it is reported only when every earlier id was found.
      id = R.id.userName;
      View userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }
      ItemRowTextBinding binding_userName = ItemRowTextBinding.bind(userName);

      // The cast to NestedScrollView requires the layout's top view to be of that type, or it
      // throws ClassCastException.
      return new ActivityEditSelfInfoBinding((NestedScrollView) rootView, binding_appName,
          binding_companyLocation, binding_gender, headImage, headLayout, binding_hospital,
          binding_icCard, binding_idCard, binding_jobTitle, binding_office, binding_userName);
    }
    // id holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
