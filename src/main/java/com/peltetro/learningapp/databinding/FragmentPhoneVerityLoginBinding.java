/*
 * Binds the phone verification login layout, whose root is a ConstraintLayout, to three views: a
 * TextView for getVerifyCode and EditTexts for phone and verifyCode. Both inflate overloads end in
 * bind, which finds the views in the order getVerifyCode, phone, verifyCode. bind only builds the
 * binding when all three are present, and otherwise throws with the resource name of the first one
 * that is absent.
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

public final class FragmentPhoneVerityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView getVerifyCode;

  @NonNull
  public final EditText phone;

  @NonNull
  public final EditText verifyCode;

  private FragmentPhoneVerityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView getVerifyCode, @NonNull EditText phone, @NonNull EditText verifyCode) {
    this.rootView = rootView;
    this.getVerifyCode = getVerifyCode;
    this.phone = phone;
    this.verifyCode = verifyCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneVerityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root is left detached and its
    // layout params come from no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneVerityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the caller's attachToParent choice is applied in one place;
    // the parent, when given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_phone_verity_login, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneVerityLoginBinding bind(@NonNull View rootView) {
    // Checks each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.getVerifyCode;
      // getVerifyCode is looked up as a TextView, not an EditText, so a view of another type under
      // this ID fails the assignment.
      TextView getVerifyCode = rootView.findViewById(id);
      if (getVerifyCode == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.verifyCode;
      EditText verifyCode = rootView.findViewById(id);
      if (verifyCode == null) {
        break missingId;
      }

      // Only runs once all three lookups returned non-null, and the root must be a
      // ConstraintLayout for the cast to succeed.
      return new FragmentPhoneVerityLoginBinding((ConstraintLayout) rootView, getVerifyCode, phone,
          verifyCode);
    }
    // id is the last value assigned before the break; with getVerifyCode present and phone absent,
    // the message names phone, and verifyCode is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
