/*
 * Gives typed access to the sixteen required views of the activity_order_detail layout under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind. bind resolves each id in
 * the order the fields are declared. It then hands all sixteen views to the private constructor,
 * which assigns each field once. A single absent id aborts the whole bind with a
 * NullPointerException that names that id.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ActivityOrderDetailBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot with the ConstraintLayout type that the cast in bind
   * enforces.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buyAgain;

  /**
   * buyAgentGroup is a ConstraintLayout Group, a helper whose visibility setting is applied to the
   * views it references, so one call can show or hide several views at once.
   */
  @NonNull
  public final Group buyAgentGroup;

  @NonNull
  public final TextView cardNo;

  @NonNull
  public final TextView cardPwd;

  @NonNull
  public final TextView credit;

  /**
   * divider and divider2 are typed as plain View, so any view class with those ids passes the
   * lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  /**
   * The layout id is flag_buy_of_others; the field uses the camel-case form flagBuyOfOthers.
   */
  @NonNull
  public final AppCompatTextView flagBuyOfOthers;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView orderCreateTime;

  @NonNull
  public final TextView orderNo;

  @NonNull
  public final TextView payTime;

  @NonNull
  public final TextView payType;

  @NonNull
  public final TextView realPay;

  @NonNull
  public final TextView saleReturn;

  @NonNull
  public final TextView title;

  /**
   * Thirteen of these parameters are TextViews, so a swapped argument in bind would compile
   * silently and put the wrong view in a field. Keep the argument order in bind aligned with this
   * list.
   */
  private ActivityOrderDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buyAgain, @NonNull Group buyAgentGroup, @NonNull TextView cardNo,
      @NonNull TextView cardPwd, @NonNull TextView credit, @NonNull View divider,
      @NonNull View divider2, @NonNull AppCompatTextView flagBuyOfOthers,
      @NonNull AppCompatImageView image, @NonNull TextView orderCreateTime,
      @NonNull TextView orderNo, @NonNull TextView payTime, @NonNull TextView payType,
      @NonNull TextView realPay, @NonNull TextView saleReturn, @NonNull TextView title) {
    this.rootView = rootView;
    this.buyAgain = buyAgain;
    this.buyAgentGroup = buyAgentGroup;
    this.cardNo = cardNo;
    this.cardPwd = cardPwd;
    this.credit = credit;
    this.divider = divider;
    this.divider2 = divider2;
    this.flagBuyOfOthers = flagBuyOfOthers;
    this.image = image;
    this.orderCreateTime = orderCreateTime;
    this.orderNo = orderNo;
    this.payTime = payTime;
    this.payType = payType;
    this.realPay = realPay;
    this.saleReturn = saleReturn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater take layout params from it. Attaching is
    // a separate step and fails on a null parent.
    View root = inflater.inflate(R.layout.activity_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from buyAgain through title. For example, if payTime and title are both missing,
    // the break happens at payTime, and title is never searched.
    missingId: {
      id = R.id.buyAgain;
      TextView buyAgain = rootView.findViewById(id);
      if (buyAgain == null) {
        break missingId;
      }

      id = R.id.buyAgentGroup;
      Group buyAgentGroup = rootView.findViewById(id);
      if (buyAgentGroup == null) {
        break missingId;
      }

      id = R.id.cardNo;
      TextView cardNo = rootView.findViewById(id);
      if (cardNo == null) {
        break missingId;
      }

      id = R.id.cardPwd;
      TextView cardPwd = rootView.findViewById(id);
      if (cardPwd == null) {
        break missingId;
      }

      id = R.id.credit;
      TextView credit = rootView.findViewById(id);
      if (credit == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      // The id constant keeps the underscores of the layout id, unlike the field it fills.
      id = R.id.flag_buy_of_others;
      AppCompatTextView flagBuyOfOthers = rootView.findViewById(id);
      if (flagBuyOfOthers == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.orderCreateTime;
      TextView orderCreateTime = rootView.findViewById(id);
      if (orderCreateTime == null) {
        break missingId;
      }

      id = R.id.orderNo;
      TextView orderNo = rootView.findViewById(id);
      if (orderNo == null) {
        break missingId;
      }

      id = R.id.payTime;
      TextView payTime = rootView.findViewById(id);
      if (payTime == null) {
        break missingId;
      }

      id = R.id.payType;
      TextView payType = rootView.findViewById(id);
      if (payType == null) {
        break missingId;
      }

      id = R.id.realPay;
      TextView realPay = rootView.findViewById(id);
      if (realPay == null) {
        break missingId;
      }

      id = R.id.saleReturn;
      TextView saleReturn = rootView.findViewById(id);
      if (saleReturn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups return non-null. The root must be a
      // ConstraintLayout, or the cast throws.
      return new ActivityOrderDetailBinding((ConstraintLayout) rootView, buyAgain, buyAgentGroup,
          cardNo, cardPwd, credit, divider, divider2, flagBuyOfOthers, image, orderCreateTime,
          orderNo, payTime, payType, realPay, saleReturn, title);
    }
    // Converts the id from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
