/*
 * Exposes the three text views of the activity_msg_detail layout as typed fields under a
 * ConstraintLayout root. inflate builds the tree and calls bind. bind finds msgContent, msgTitle
 * and time in that order and passes them to the private constructor. A missing id stops the
 * lookups and raises a NullPointerException that names that id.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ActivityMsgDetailBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView msgContent;

  @NonNull
  public final TextView msgTitle;

  @NonNull
  public final TextView time;

  private ActivityMsgDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView msgContent, @NonNull TextView msgTitle, @NonNull TextView time) {
    this.rootView = rootView;
    this.msgContent = msgContent;
    this.msgTitle = msgTitle;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMsgDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMsgDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The parent, when given, supplies layout params, and it
    // must be non-null if attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_msg_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMsgDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so it always identifies the lookup that returned null
    // when the block is left early.
    missingId: {
      id = R.id.msgContent;
      TextView msgContent = rootView.findViewById(id);
      if (msgContent == null) {
        break missingId;
      }

      id = R.id.msgTitle;
      TextView msgTitle = rootView.findViewById(id);
      if (msgTitle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // This succeeds only if all three views exist and the root is a ConstraintLayout; otherwise
      // the cast throws.
      return new ActivityMsgDetailBinding((ConstraintLayout) rootView, msgContent, msgTitle, time);
    }
    // Turns the failing int id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
