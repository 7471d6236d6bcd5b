/*
 * Binds the card item layout, whose root is a CardView, to six children: an image, four text views
 * (lastCredit, lastCreditLabel, score, title) and the LinearLayout titleLayout. Both inflate
 * overloads end in bind. bind checks the IDs in that order and only builds the binding when all
 * six are found, throwing otherwise with the name of the first absent ID.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ItemCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView lastCredit;

  @NonNull
  public final TextView lastCreditLabel;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleLayout;

  private ItemCardBinding(@NonNull CardView rootView, @NonNull AppCompatImageView image,
      @NonNull TextView lastCredit, @NonNull TextView lastCreditLabel, @NonNull TextView score,
      @NonNull TextView title, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.image = image;
    this.lastCredit = lastCredit;
    this.lastCreditLabel = lastCreditLabel;
    this.score = score;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card is not attached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToRoot false lets the card take that parent's layout params
    // without being added to it here.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // Checks each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lastCredit;
      // lastCredit and lastCreditLabel are separate required TextViews, so a layout with only one
      // of them fails at whichever is absent.
      TextView lastCredit = rootView.findViewById(id);
      if (lastCredit == null) {
        break missingId;
      }

      id = R.id.lastCreditLabel;
      TextView lastCreditLabel = rootView.findViewById(id);
      if (lastCreditLabel == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = rootView.findViewById(id);
      if (score == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root is cast to CardView, unlike the LinearLayout and ConstraintLayout roots
      // elsewhere; a root of another type throws ClassCastException.
      return new ItemCardBinding((CardView) rootView, image, lastCredit, lastCreditLabel, score,
          title, titleLayout);
    }
    // With image, lastCredit, lastCreditLabel and score found but title absent, id equals the
    // title ID, so the message names title and titleLayout is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
