/*
 * Wraps the activity_buy_learn_card layout, exposing its QMUITabSegment2 and ViewPager2 as typed
 * fields. The inflate overloads create the tree and delegate to bind, which requires both ids to
 * resolve under the root. Lookups run in a fixed order, and the first one that fails ends
 * construction with a NullPointerException naming that id. The private constructor means every
 * instance comes from bind, so both fields are set once it returns.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.peltetro.learningapp.R;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2;

public final class ActivityBuyLearnCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QMUITabSegment2 bueCardTabSegment;

  @NonNull
  public final ViewPager2 buyCardViewPager;

  private ActivityBuyLearnCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull QMUITabSegment2 bueCardTabSegment, @NonNull ViewPager2 buyCardViewPager) {
    this.rootView = rootView;
    this.bueCardTabSegment = bueCardTabSegment;
    this.buyCardViewPager = buyCardViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBuyLearnCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyLearnCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below rather than by the inflater, so bind gets the inflated view
    // and not the parent.
    View root = inflater.inflate(R.layout.activity_buy_learn_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyLearnCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because the tab segment is checked first, a layout lacking both views reports only
      // bueCardTabSegment.
      id = R.id.bueCardTabSegment;
      QMUITabSegment2 bueCardTabSegment = rootView.findViewById(id);
      if (bueCardTabSegment == null) {
        break missingId;
      }

      id = R.id.buyCardViewPager;
      ViewPager2 buyCardViewPager = rootView.findViewById(id);
      if (buyCardViewPager == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new ActivityBuyLearnCardBinding((ConstraintLayout) rootView, bueCardTabSegment,
          buyCardViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
