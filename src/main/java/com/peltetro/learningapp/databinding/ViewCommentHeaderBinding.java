/*
 * Gives typed access to the rating bar and the comment-count text of an inflated
 * view_comment_header, so the caller can fill them in directly. Both inflate methods build the
 * view and pass it to bind. bind looks up both children by ID and throws NullPointerException
 * naming the first one missing.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

/**
 * Holds the root LinearLayout of view_comment_header, the header of the comment list: the
 * course rating bar and the comment count.
 */
public final class ViewCommentHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final RatingBar rate;

  private ViewCommentHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView commentCount,
      @NonNull RatingBar rate) {
    this.rootView = rootView;
    this.commentCount = commentCount;
    this.rate = rate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the parent only lends layout params. It is added
    // with addView afterwards, and only on request; parent must then be non-null.
    View root = inflater.inflate(R.layout.view_comment_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentHeaderBinding bind(@NonNull View rootView) {
    // Checks each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      // commentCount is checked before rate, so if both are absent the message names commentCount.
      id = R.id.commentCount;
      TextView commentCount = rootView.findViewById(id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.rate;
      RatingBar rate = rootView.findViewById(id);
      if (rate == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; another root type throws ClassCastException
      // here.
      return new ViewCommentHeaderBinding((LinearLayout) rootView, commentCount, rate);
    }
    // getResourceName turns the failing int ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
