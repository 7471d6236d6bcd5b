/*
 * Binds the activity_card_detail layout: text fields and image of a card header, a guideline, a
 * group and an included list layout. The inflate overloads create the view tree and pass its top
 * view to bind. bind resolves twelve required ids in a fixed order and wraps the included
 * courseList in its own ActivitySwiperefreshBinding. Only when every lookup succeeds does it call
 * the private constructor. Otherwise the labeled block is left early and the stored id is turned
 * into a resource name for the thrown exception. Every public field is therefore non-null on a
 * returned instance.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ActivityCardDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cardInfoLayout;

  @NonNull
  public final TextView cardLastScale;

  @NonNull
  public final TextView cardLastScaleLabel;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final AppCompatImageView cardPic;

  @NonNull
  public final TextView cardScale;

  @NonNull
  public final TextView cardScaleLabel;

  @NonNull
  public final TextView cardType;

  /**
   * Typed as the nested binding of the included layout, so its inner views are reached through
   * courseList rather than looked up again.
   */
  @NonNull
  public final ActivitySwiperefreshBinding courseList;

  @NonNull
  public final TextView courseListLabel;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Group listGroup;

  /**
   * Private, so instances only come from bind after all checks have passed.
   */
  private ActivityCardDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardInfoLayout, @NonNull TextView cardLastScale,
      @NonNull TextView cardLastScaleLabel, @NonNull TextView cardName,
      @NonNull AppCompatImageView cardPic, @NonNull TextView cardScale,
      @NonNull TextView cardScaleLabel, @NonNull TextView cardType,
      @NonNull ActivitySwiperefreshBinding courseList, @NonNull TextView courseListLabel,
      @NonNull Guideline guideline, @NonNull Group listGroup) {
    this.rootView = rootView;
    this.cardInfoLayout = cardInfoLayout;
    this.cardLastScale = cardLastScale;
    this.cardLastScaleLabel = cardLastScaleLabel;
    this.cardName = cardName;
    this.cardPic = cardPic;
    this.cardScale = cardScale;
    this.cardScaleLabel = cardScaleLabel;
    this.cardType = cardType;
    this.courseList = courseList;
    this.courseListLabel = courseListLabel;
    this.guideline = guideline;
    this.listGroup = listGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a given parent only shapes layout params, and attachToParent
    // true requires that parent be non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_card_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order and the first failure exits the block, so a layout
      // missing both cardName and guideline reports only cardName.
      id = R.id.cardInfoLayout;
      ConstraintLayout cardInfoLayout = rootView.findViewById(id);
      if (cardInfoLayout == null) {
        break missingId;
      }

      id = R.id.cardLastScale;
      TextView cardLastScale = rootView.findViewById(id);
      if (cardLastScale == null) {
        break missingId;
      }

      id = R.id.cardLastScaleLabel;
      TextView cardLastScaleLabel = rootView.findViewById(id);
      if (cardLastScaleLabel == null) {
        break missingId;
      }

      id = R.id.cardName;
      TextView cardName = rootView.findViewById(id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.cardPic;
      AppCompatImageView cardPic = rootView.findViewById(id);
      if (cardPic == null) {
        break missingId;
      }

      id = R.id.cardScale;
      TextView cardScale = rootView.findViewById(id);
      if (cardScale == null) {
        break missingId;
      }

      id = R.id.cardScaleLabel;
      TextView cardScaleLabel = rootView.findViewById(id);
      if (cardScaleLabel == null) {
        break missingId;
      }

      id = R.id.cardType;
      TextView cardType = rootView.findViewById(id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.courseList;
      // The included layout's top view is fetched as a plain View, since only the nested binding
      // knows its type and children.
      View courseList = rootView.findViewById(id);
      if (courseList == null) {
        break missingId;
      }
      // A missing view inside the included layout makes the nested bind throw on its own, skipping
      // this method's missing-id message.
      ActivitySwiperefreshBinding binding_courseList = ActivitySwiperefreshBinding.bind(courseList);

      id = R.id.courseListLabel;
      TextView courseListLabel = rootView.findViewById(id);
      if (courseListLabel == null) {
        break missingId;
      }

      // Guideline and Group are ConstraintLayout helpers, yet they are required like any other
      // view; removing either from the layout makes bind throw.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.listGroup;
      Group listGroup = rootView.findViewById(id);
      if (listGroup == null) {
        break missingId;
      }

      // The top view is cast to ConstraintLayout, so the layout's root element must be of that
      // type or this throws ClassCastException.
      return new ActivityCardDetailBinding((ConstraintLayout) rootView, cardInfoLayout,
          cardLastScale, cardLastScaleLabel, cardName, cardPic, cardScale, cardScaleLabel, cardType,
          binding_courseList, courseListLabel, guideline, listGroup);
    }
    // id still holds the last id tried, which is the missing one, because it is assigned before
    // each lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
