/*
 * Gives typed access to the thirteen required views of the activity_login layout, whose root is a
 * ConstraintLayout. inflate builds the tree and calls bind. bind resolves each id under the root
 * in the same order as the fields, then passes the results to the private constructor, which
 * assigns each one once. If any lookup finds nothing, no binding is built: a NullPointerException
 * names the first id that failed.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.peltetro.learningapp.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  /**
   * bg is typed as plain View, so a view of any class with that id satisfies the lookup.
   */
  @NonNull
  public final View bg;

  /**
   * container is a FragmentContainerView, which can host fragments inside this screen.
   */
  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView loginProtocol;

  @NonNull
  public final TextView loginPwd;

  @NonNull
  public final TextView loginVerify;

  @NonNull
  public final TextView loginWechat;

  @NonNull
  public final LinearLayout otherLoginTypeLayout;

  @NonNull
  public final LinearLayout protocolLayout;

  /**
   * protocolSelect is a MaterialCheckBox, so callers can read or set its checked state directly
   * through this field.
   */
  @NonNull
  public final MaterialCheckBox protocolSelect;

  @NonNull
  public final TextView registerTip;

  @NonNull
  public final TextView welcome;

  /**
   * Many parameters share the TextView type, so swapping two of them would still compile but put
   * the wrong view in a field. The argument order in bind must match this list.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull View bg,
      @NonNull FragmentContainerView container, @NonNull TextView login,
      @NonNull TextView loginProtocol, @NonNull TextView loginPwd, @NonNull TextView loginVerify,
      @NonNull TextView loginWechat, @NonNull LinearLayout otherLoginTypeLayout,
      @NonNull LinearLayout protocolLayout, @NonNull MaterialCheckBox protocolSelect,
      @NonNull TextView registerTip, @NonNull TextView welcome) {
    this.rootView = rootView;
    this.back = back;
    this.bg = bg;
    this.container = container;
    this.login = login;
    this.loginProtocol = loginProtocol;
    this.loginPwd = loginPwd;
    this.loginVerify = loginVerify;
    this.loginWechat = loginWechat;
    this.otherLoginTypeLayout = otherLoginTypeLayout;
    this.protocolLayout = protocolLayout;
    this.protocolSelect = protocolSelect;
    this.registerTip = registerTip;
    this.welcome = welcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no layout params from a parent; that is suitable when
    // the result is later passed to something that supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; attaching happens only on request and only after the
    // tree exists. That call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. For example, if
    // loginPwd is absent, the break happens with id equal to R.id.loginPwd, and the later ids are
    // never searched.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bg;
      View bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.loginProtocol;
      TextView loginProtocol = rootView.findViewById(id);
      if (loginProtocol == null) {
        break missingId;
      }

      id = R.id.loginPwd;
      TextView loginPwd = rootView.findViewById(id);
      if (loginPwd == null) {
        break missingId;
      }

      id = R.id.loginVerify;
      TextView loginVerify = rootView.findViewById(id);
      if (loginVerify == null) {
        break missingId;
      }

      id = R.id.loginWechat;
      TextView loginWechat = rootView.findViewById(id);
      if (loginWechat == null) {
        break missingId;
      }

      id = R.id.otherLoginTypeLayout;
      LinearLayout otherLoginTypeLayout = rootView.findViewById(id);
      if (otherLoginTypeLayout == null) {
        break missingId;
      }

      id = R.id.protocolLayout;
      LinearLayout protocolLayout = rootView.findViewById(id);
      if (protocolLayout == null) {
        break missingId;
      }

      id = R.id.protocolSelect;
      MaterialCheckBox protocolSelect = rootView.findViewById(id);
      if (protocolSelect == null) {
        break missingId;
      }

      id = R.id.registerTip;
      TextView registerTip = rootView.findViewById(id);
      if (registerTip == null) {
        break missingId;
      }

      id = R.id.welcome;
      TextView welcome = rootView.findViewById(id);
      if (welcome == null) {
        break missingId;
      }

      // The root must really be a ConstraintLayout, or this cast throws ClassCastException after
      // every lookup has succeeded.
      return new ActivityLoginBinding((ConstraintLayout) rootView, back, bg, container, login,
          loginProtocol, loginPwd, loginVerify, loginWechat, otherLoginTypeLayout, protocolLayout,
          protocolSelect, registerTip, welcome);
    }
    // The name has the form package:id/entry, for example com.peltetro.learningapp:id/welcome
    // when the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never get a binding with an absent
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
