/*
 * Binds the activity_credits_history_of_every_year layout: a RecyclerView list, a year selector
 * text, two spacers and two total labels. The inflate overloads create the view tree and pass its
 * top view to bind. bind requires all six ids, checks them in a fixed order and returns an
 * instance only when each is found. The first missing id ends the lookup and is reported by
 * resource name in a NullPointerException. The private constructor keeps bind as the only way to
 * build an instance.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ActivityCreditsHistoryOfEveryYearBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final TextView selectYear;

  /**
   * The Space views are required like the visible ones, so removing a spacer from the layout makes
   * bind throw.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final Space space2;

  @NonNull
  public final TextView totalScoreLabel;

  @NonNull
  public final TextView totalTimeLabel;

  private ActivityCreditsHistoryOfEveryYearBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listView, @NonNull TextView selectYear, @NonNull Space space,
      @NonNull Space space2, @NonNull TextView totalScoreLabel, @NonNull TextView totalTimeLabel) {
    this.rootView = rootView;
    this.listView = listView;
    this.selectYear = selectYear;
    this.space = space;
    this.space2 = space2;
    this.totalScoreLabel = totalScoreLabel;
    this.totalTimeLabel = totalTimeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreditsHistoryOfEveryYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreditsHistoryOfEveryYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is passed attach false so root stays the layout's own top view; a non-null
    // parent is needed only when attachToParent is true, for addView.
    View root = inflater.inflate(R.layout.activity_credits_history_of_every_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreditsHistoryOfEveryYearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first null, so a layout missing both space2 and totalTimeLabel reports
      // only space2.
      id = R.id.listView;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.selectYear;
      TextView selectYear = rootView.findViewById(id);
      if (selectYear == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space2;
      Space space2 = rootView.findViewById(id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.totalScoreLabel;
      TextView totalScoreLabel = rootView.findViewById(id);
      if (totalScoreLabel == null) {
        break missingId;
      }

      id = R.id.totalTimeLabel;
      TextView totalTimeLabel = rootView.findViewById(id);
      if (totalTimeLabel == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new ActivityCreditsHistoryOfEveryYearBinding((ConstraintLayout) rootView, listView,
          selectYear, space, space2, totalScoreLabel, totalTimeLabel);
    }
    // getResourceName converts the id last assigned above, which is the missing one, into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
