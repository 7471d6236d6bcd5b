/*
 * Binds the item_learn_fragment_credits layout, a LinearLayout row with three text views. Both
 * inflate overloads build the row and pass it to bind, which finds rowTitle, score and usedTime by
 * id in that order and throws naming the first one absent. The public final fields expose them for
 * the caller to fill.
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

public final class ItemLearnFragmentCreditsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowTitle;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView usedTime;

  private ItemLearnFragmentCreditsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rowTitle, @NonNull TextView score, @NonNull TextView usedTime) {
    this.rootView = rootView;
    this.rowTitle = rowTitle;
    this.score = score;
    this.usedTime = usedTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearnFragmentCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument overload supplies a null parent and false, so no container layout params
    // are applied and addView is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearnFragmentCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_learn_fragment_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearnFragmentCreditsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Every lookup assigns id before searching, so whichever break fires leaves id naming the view
    // it looked for.
    missingId: {
      id = R.id.rowTitle;
      TextView rowTitle = rootView.findViewById(id);
      if (rowTitle == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = rootView.findViewById(id);
      if (score == null) {
        break missingId;
      }

      id = R.id.usedTime;
      TextView usedTime = rootView.findViewById(id);
      if (usedTime == null) {
        break missingId;
      }

      // All three views are present at this point; the root must be a LinearLayout or the cast
      // throws.
      return new ItemLearnFragmentCreditsBinding((LinearLayout) rootView, rowTitle, score,
          usedTime);
    }
    // Example: with score missing, rowTitle is found, the score lookup breaks out, and usedTime is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
