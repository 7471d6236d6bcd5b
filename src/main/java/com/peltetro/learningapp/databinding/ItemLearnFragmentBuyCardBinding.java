/*
 * Binds the item_learn_fragment_buy_card layout: a ConstraintLayout root with text views, an
 * image, a LinearLayout and a Guideline. inflate creates the tree and bind finds seven children by
 * id, throwing on the first absent one. The found views are kept as public final fields, and
 * getRoot returns the root for placing the card in a container.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ItemLearnFragmentBuyCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buy2others;

  @NonNull
  public final AppCompatImageView cardPic;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextView credit;

  @NonNull
  public final LinearLayout creditLayout;

  /**
   * A Guideline is a ConstraintLayout positioning helper with no drawn content; it is still
   * required here, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView toBuy;

  private ItemLearnFragmentBuyCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buy2others, @NonNull AppCompatImageView cardPic,
      @NonNull TextView cardTitle, @NonNull TextView credit, @NonNull LinearLayout creditLayout,
      @NonNull Guideline guideline, @NonNull TextView toBuy) {
    this.rootView = rootView;
    this.buy2others = buy2others;
    this.cardPic = cardPic;
    this.cardTitle = cardTitle;
    this.credit = credit;
    this.creditLayout = creditLayout;
    this.guideline = guideline;
    this.toBuy = toBuy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearnFragmentBuyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearnFragmentBuyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies the layout params type for the root; attachToRoot stays false
    // so attaching is left to the flag below.
    View root = inflater.inflate(R.layout.item_learn_fragment_buy_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearnFragmentBuyCardBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.buy2others;
      TextView buy2others = rootView.findViewById(id);
      if (buy2others == null) {
        break missingId;
      }

      id = R.id.cardPic;
      AppCompatImageView cardPic = rootView.findViewById(id);
      if (cardPic == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.credit;
      TextView credit = rootView.findViewById(id);
      if (credit == null) {
        break missingId;
      }

      id = R.id.creditLayout;
      LinearLayout creditLayout = rootView.findViewById(id);
      if (creditLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      // Any view with this id that is not a Guideline fails this assignment with
      // ClassCastException instead of reaching the null check.
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.toBuy;
      TextView toBuy = rootView.findViewById(id);
      if (toBuy == null) {
        break missingId;
      }

      // Only reached when all seven views exist; a root that is not a ConstraintLayout throws
      // ClassCastException on this cast.
      return new ItemLearnFragmentBuyCardBinding((ConstraintLayout) rootView, buy2others, cardPic,
          cardTitle, credit, creditLayout, guideline, toBuy);
    }
    // Example: if creditLayout is missing, buy2others through credit pass, id holds
    // R.id.creditLayout, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
