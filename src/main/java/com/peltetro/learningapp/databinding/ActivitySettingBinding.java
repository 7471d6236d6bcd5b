/*
 * Binds the activity_setting layout, whose root is a LinearLayout, to typed fields: four included
 * ItemRowAccessibleBinding rows and a plain TextView. Both inflate overloads end in bind. bind
 * looks up checkVersion, clearCache, logout, userPrivacyProtocol and userProtocol in that order,
 * wrapping each row in its own binding, and throws naming the first ID it cannot find.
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

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The row bindings are kept instead of the row views, so callers reach each row's children
   * directly through these fields.
   */
  @NonNull
  public final ItemRowAccessibleBinding checkVersion;

  @NonNull
  public final ItemRowAccessibleBinding clearCache;

  @NonNull
  public final TextView logout;

  @NonNull
  public final ItemRowAccessibleBinding userPrivacyProtocol;

  @NonNull
  public final ItemRowAccessibleBinding userProtocol;

  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull ItemRowAccessibleBinding checkVersion, @NonNull ItemRowAccessibleBinding clearCache,
      @NonNull TextView logout, @NonNull ItemRowAccessibleBinding userPrivacyProtocol,
      @NonNull ItemRowAccessibleBinding userProtocol) {
    this.rootView = rootView;
    this.checkVersion = checkVersion;
    this.clearCache = clearCache;
    this.logout = logout;
    this.userPrivacyProtocol = userPrivacyProtocol;
    this.userProtocol = userProtocol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root keeps parent's LayoutParams without being returned as parent.
    // Attaching is done separately and only when requested.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so whichever lookup breaks out leaves its own ID here
    // for the error message.
    int id;
    missingId: {
      id = R.id.checkVersion;
      View checkVersion = rootView.findViewById(id);
      if (checkVersion == null) {
        break missingId;
      }
      // Each row's bind searches only inside that row and may throw its own missing-ID exception.
      // A later missing top-level view is then never reached.
      ItemRowAccessibleBinding binding_checkVersion = ItemRowAccessibleBinding.bind(checkVersion);

      id = R.id.clearCache;
      View clearCache = rootView.findViewById(id);
      if (clearCache == null) {
        break missingId;
      }
      ItemRowAccessibleBinding binding_clearCache = ItemRowAccessibleBinding.bind(clearCache);

      // logout is a plain TextView with no nested binding, unlike the four rows.
      id = R.id.logout;
      TextView logout = rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.userPrivacyProtocol;
      View userPrivacyProtocol = rootView.findViewById(id);
      if (userPrivacyProtocol == null) {
        break missingId;
      }
      ItemRowAccessibleBinding binding_userPrivacyProtocol = ItemRowAccessibleBinding.bind(userPrivacyProtocol);

      id = R.id.userProtocol;
      View userProtocol = rootView.findViewById(id);
      if (userProtocol == null) {
        break missingId;
      }
      ItemRowAccessibleBinding binding_userProtocol = ItemRowAccessibleBinding.bind(userProtocol);

      // Runs only when all five views exist. The root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ActivitySettingBinding((LinearLayout) rootView, binding_checkVersion,
          binding_clearCache, logout, binding_userPrivacyProtocol, binding_userProtocol);
    }
    // getResourceName maps the numeric ID to a readable name, so a missing userProtocol produces a
    // message ending in id/userProtocol.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
