/*
 * Wraps the activity_id_card_verify layout so its views can be used as typed fields. Both inflate
 * methods build the view tree and hand its root to bind. bind looks up each required id under that
 * root and wraps the gender, idCard and realName row views in nested row bindings. It then passes
 * everything to the private constructor. Every field is final and set once there, so a binding
 * exists only after every lookup has succeeded; bind throws rather than return a partly filled
 * object.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ActivityIdCardVerifyBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ItemRowRedioButtonBinding gender;

  @NonNull
  public final ItemRowEditableBinding idCard;

  @NonNull
  public final TextView next2HeadVerify;

  @NonNull
  public final ItemRowEditableBinding realName;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final AppCompatImageView uploadIdCardHeart;

  @NonNull
  public final TextView uploadNotice;

  @NonNull
  public final TextView uploadTitle;

  private ActivityIdCardVerifyBinding(@NonNull NestedScrollView rootView,
      @NonNull ItemRowRedioButtonBinding gender, @NonNull ItemRowEditableBinding idCard,
      @NonNull TextView next2HeadVerify, @NonNull ItemRowEditableBinding realName,
      @NonNull LinearLayout topLayout, @NonNull AppCompatImageView uploadIdCardHeart,
      @NonNull TextView uploadNotice, @NonNull TextView uploadTitle) {
    this.rootView = rootView;
    this.gender = gender;
    this.idCard = idCard;
    this.next2HeadVerify = next2HeadVerify;
    this.realName = realName;
    this.topLayout = topLayout;
    this.uploadIdCardHeart = uploadIdCardHeart;
    this.uploadNotice = uploadNotice;
    this.uploadTitle = uploadTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdCardVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent
    // until some caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdCardVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater take layout params from the parent;
    // attaching is done as a separate step. If attachToParent is true, parent must not be null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_id_card_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdCardVerifyBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so after a break, id still holds the view that
    // was not found. The checks run in a fixed order, and the first gap ends the search.
    missingId: {
      id = R.id.gender;
      View gender = rootView.findViewById(id);
      if (gender == null) {
        break missingId;
      }
      // The found row view becomes the root of a nested ItemRowRedioButtonBinding; idCard and
      // realName are handled the same way with ItemRowEditableBinding.
      ItemRowRedioButtonBinding binding_gender = ItemRowRedioButtonBinding.bind(gender);

      id = R.id.idCard;
      View idCard = rootView.findViewById(id);
      if (idCard == null) {
        break missingId;
      }
      ItemRowEditableBinding binding_idCard = ItemRowEditableBinding.bind(idCard);

      id = R.id.next_2_head_verify;
      TextView next2HeadVerify = rootView.findViewById(id);
      if (next2HeadVerify == null) {
        break missingId;
      }

      id = R.id.realName;
      View realName = rootView.findViewById(id);
      if (realName == null) {
        break missingId;
      }
      ItemRowEditableBinding binding_realName = ItemRowEditableBinding.bind(realName);

      id = R.id.topLayout;
      LinearLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.uploadIdCardHeart;
      AppCompatImageView uploadIdCardHeart = rootView.findViewById(id);
      if (uploadIdCardHeart == null) {
        break missingId;
      }

      id = R.id.uploadNotice;
      TextView uploadNotice = rootView.findViewById(id);
      if (uploadNotice == null) {
        break missingId;
      }

      id = R.id.uploadTitle;
      TextView uploadTitle = rootView.findViewById(id);
      if (uploadTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView; a root of any other type
      // throws ClassCastException here even when every id was found.
      return new ActivityIdCardVerifyBinding((NestedScrollView) rootView, binding_gender,
          binding_idCard, next2HeadVerify, binding_realName, topLayout, uploadIdCardHeart,
          uploadNotice, uploadTitle);
    }
    // Reached only through a break. The id left by the failed lookup is turned into its resource
    // name, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
