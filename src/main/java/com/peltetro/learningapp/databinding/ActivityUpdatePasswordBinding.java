/*
 * Binds the activity_update_password layout, whose root is a LinearLayout, to three
 * ItemRowEditableBinding rows and a submit TextView. inflate inflates detached, attaches on
 * request, then calls bind. bind looks up confirmPassword, newPassword, oldPassword and
 * updatePassword alphabetically, so a missing ID is reported in that order and not in on-screen
 * order. Each row is wrapped in its own binding, and bind throws on the first ID it cannot find.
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

public final class ActivityUpdatePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each password row is exposed through its nested binding, so callers reach the row's own child
   * views through these fields.
   */
  @NonNull
  public final ItemRowEditableBinding confirmPassword;

  @NonNull
  public final ItemRowEditableBinding newPassword;

  @NonNull
  public final ItemRowEditableBinding oldPassword;

  @NonNull
  public final TextView updatePassword;

  private ActivityUpdatePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ItemRowEditableBinding confirmPassword,
      @NonNull ItemRowEditableBinding newPassword, @NonNull ItemRowEditableBinding oldPassword,
      @NonNull TextView updatePassword) {
    this.rootView = rootView;
    this.confirmPassword = confirmPassword;
    this.newPassword = newPassword;
    this.oldPassword = oldPassword;
    this.updatePassword = updatePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the return value stays the layout's root. Attaching happens
    // below, and only when the caller requests it.
    View root = inflater.inflate(R.layout.activity_update_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatePasswordBinding bind(@NonNull View rootView) {
    // id holds the current lookup's ID, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.confirmPassword;
      View confirmPassword = rootView.findViewById(id);
      if (confirmPassword == null) {
        break missingId;
      }
      // The nested bind looks up the row's own children and can throw before the remaining
      // password rows are checked.
      ItemRowEditableBinding binding_confirmPassword = ItemRowEditableBinding.bind(confirmPassword);

      id = R.id.newPassword;
      View newPassword = rootView.findViewById(id);
      if (newPassword == null) {
        break missingId;
      }
      ItemRowEditableBinding binding_newPassword = ItemRowEditableBinding.bind(newPassword);

      id = R.id.oldPassword;
      View oldPassword = rootView.findViewById(id);
      if (oldPassword == null) {
        break missingId;
      }
      ItemRowEditableBinding binding_oldPassword = ItemRowEditableBinding.bind(oldPassword);

      // updatePassword is the only view here kept without a nested binding.
      id = R.id.updatePassword;
      TextView updatePassword = rootView.findViewById(id);
      if (updatePassword == null) {
        break missingId;
      }

      // Built only when all four lookups succeed. The root must be a LinearLayout for the cast.
      return new ActivityUpdatePasswordBinding((LinearLayout) rootView, binding_confirmPassword,
          binding_newPassword, binding_oldPassword, updatePassword);
    }
    // For example, a missing oldPassword yields a message ending in id/oldPassword, taken from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
