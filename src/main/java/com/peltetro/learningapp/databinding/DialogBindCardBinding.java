/*
 * Binds the dialog_bind_card layout, whose root is a ConstraintLayout, to typed fields for two
 * input fields, a title and two text buttons. Both inflate overloads end in bind. bind looks up
 * cancel, cardNo, cardPwd, confirm and title in that order and either returns a complete binding
 * or throws naming the first missing ID. There are no nested bindings, so every lookup is a direct
 * findViewById on the root.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class DialogBindCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * Typed as EditText, so a view of another class under this ID fails with ClassCastException
   * during bind.
   */
  @NonNull
  public final EditText cardNo;

  @NonNull
  public final EditText cardPwd;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView title;

  private DialogBindCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull EditText cardNo, @NonNull EditText cardPwd, @NonNull TextView confirm,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cardNo = cardNo;
    this.cardPwd = cardPwd;
    this.confirm = confirm;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBindCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBindCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the dialog's own root. The caller can still
    // attach it to parent by passing true.
    View root = inflater.inflate(R.layout.dialog_bind_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBindCardBinding bind(@NonNull View rootView) {
    // id tracks the ID being checked, so the break target can still report which lookup failed.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cardNo;
      // The generic findViewById result is assigned straight to EditText. A wrong view class under
      // this ID throws here instead of returning null.
      EditText cardNo = rootView.findViewById(id);
      if (cardNo == null) {
        break missingId;
      }

      id = R.id.cardPwd;
      EditText cardPwd = rootView.findViewById(id);
      if (cardPwd == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all five views are found. The unchecked cast needs a ConstraintLayout
      // root.
      return new DialogBindCardBinding((ConstraintLayout) rootView, cancel, cardNo, cardPwd,
          confirm, title);
    }
    // For example, a missing cardPwd produces a message ending in id/cardPwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
