/*
 * Binds the fragment_learn_doc layout: the root ConstraintLayout and fourteen child views. These
 * are seven TextViews, two RecyclerViews, two LinearLayouts, a nested ConstraintLayout and two
 * plain Views. Callers go through either inflate overload, which builds the tree and calls bind,
 * or call bind directly on an existing tree. bind resolves the fourteen IDs one after another and
 * constructs the binding only once each is found; otherwise it throws a NullPointerException
 * naming the first missing ID.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class FragmentLearnDocBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buyLearnCard;

  @NonNull
  public final TextView creditsHistory;

  @NonNull
  public final ConstraintLayout creditsLayout;

  /**
   * line and recordLine are typed as plain View, so callers get only View methods on them.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView recodeHistory;

  @NonNull
  public final View recordLine;

  @NonNull
  public final RecyclerView recordList;

  @NonNull
  public final TextView recordMore;

  @NonNull
  public final TextView recordTitle;

  @NonNull
  public final RecyclerView scoreList;

  @NonNull
  public final TextView scoreMore;

  @NonNull
  public final LinearLayout scoreTitle;

  @NonNull
  public final TextView scoreTitleLabel;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private, so the only path to an instance is bind, after all fourteen lookups have passed.
   */
  private FragmentLearnDocBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buyLearnCard, @NonNull TextView creditsHistory,
      @NonNull ConstraintLayout creditsLayout, @NonNull View line, @NonNull TextView recodeHistory,
      @NonNull View recordLine, @NonNull RecyclerView recordList, @NonNull TextView recordMore,
      @NonNull TextView recordTitle, @NonNull RecyclerView scoreList, @NonNull TextView scoreMore,
      @NonNull LinearLayout scoreTitle, @NonNull TextView scoreTitleLabel,
      @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.buyLearnCard = buyLearnCard;
    this.creditsHistory = creditsHistory;
    this.creditsLayout = creditsLayout;
    this.line = line;
    this.recodeHistory = recodeHistory;
    this.recordLine = recordLine;
    this.recordList = recordList;
    this.recordMore = recordMore;
    this.recordTitle = recordTitle;
    this.scoreList = scoreList;
    this.scoreMore = scoreMore;
    this.scoreTitle = scoreTitle;
    this.scoreTitleLabel = scoreTitleLabel;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearnDocBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tree: no parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearnDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout parameters here; attaching happens
    // through addView below, so attachToParent true with a null parent fails.
    View root = inflater.inflate(R.layout.fragment_learn_doc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearnDocBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each findViewById, so the code after this labeled block knows which
    // view was missing; for a tree lacking only recordList, the first six lookups succeed, the
    // seventh breaks out, and the message names recordList.
    missingId: {
      id = R.id.buyLearnCard;
      TextView buyLearnCard = rootView.findViewById(id);
      if (buyLearnCard == null) {
        break missingId;
      }

      id = R.id.creditsHistory;
      TextView creditsHistory = rootView.findViewById(id);
      if (creditsHistory == null) {
        break missingId;
      }

      id = R.id.creditsLayout;
      ConstraintLayout creditsLayout = rootView.findViewById(id);
      if (creditsLayout == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recodeHistory;
      TextView recodeHistory = rootView.findViewById(id);
      if (recodeHistory == null) {
        break missingId;
      }

      id = R.id.recordLine;
      View recordLine = rootView.findViewById(id);
      if (recordLine == null) {
        break missingId;
      }

      id = R.id.recordList;
      RecyclerView recordList = rootView.findViewById(id);
      if (recordList == null) {
        break missingId;
      }

      id = R.id.recordMore;
      TextView recordMore = rootView.findViewById(id);
      if (recordMore == null) {
        break missingId;
      }

      id = R.id.recordTitle;
      TextView recordTitle = rootView.findViewById(id);
      if (recordTitle == null) {
        break missingId;
      }

      id = R.id.scoreList;
      RecyclerView scoreList = rootView.findViewById(id);
      if (scoreList == null) {
        break missingId;
      }

      id = R.id.scoreMore;
      TextView scoreMore = rootView.findViewById(id);
      if (scoreMore == null) {
        break missingId;
      }

      // scoreTitle is a LinearLayout while scoreTitleLabel is a separate TextView, and each is
      // required under its own ID.
      id = R.id.scoreTitle;
      LinearLayout scoreTitle = rootView.findViewById(id);
      if (scoreTitle == null) {
        break missingId;
      }

      id = R.id.scoreTitleLabel;
      TextView scoreTitleLabel = rootView.findViewById(id);
      if (scoreTitleLabel == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // The unchecked cast means bind accepts only a tree whose root is a ConstraintLayout; any
      // other root throws ClassCastException even when every ID was found.
      return new FragmentLearnDocBinding((ConstraintLayout) rootView, buyLearnCard, creditsHistory,
          creditsLayout, line, recodeHistory, recordLine, recordList, recordMore, recordTitle,
          scoreList, scoreMore, scoreTitle, scoreTitleLabel, topLayout);
    }
    // Reached only through a break; the resource name gives the ID's readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
