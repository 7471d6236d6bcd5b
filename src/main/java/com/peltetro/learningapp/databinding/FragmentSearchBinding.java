/*
 * Binds the search layout under a ConstraintLayout root to five views: input (an edit text), msg
 * (an image view), msgLayout (a nested ConstraintLayout), readCount (a text view) and searchLayout
 * (a LinearLayout). Both inflate overloads finish in bind. bind checks the IDs in that order,
 * builds the binding only when all are found, and otherwise throws with the name of the first ID
 * that is absent.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final AppCompatImageView msg;

  @NonNull
  public final ConstraintLayout msgLayout;

  @NonNull
  public final AppCompatTextView readCount;

  @NonNull
  public final LinearLayout searchLayout;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText input, @NonNull AppCompatImageView msg,
      @NonNull ConstraintLayout msgLayout, @NonNull AppCompatTextView readCount,
      @NonNull LinearLayout searchLayout) {
    this.rootView = rootView;
    this.input = input;
    this.msg = msg;
    this.msgLayout = msgLayout;
    this.readCount = readCount;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and takes no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, and any attaching is done
    // explicitly just below.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Checks each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.input;
      // input is checked first, so a layout without it is reported by the input ID even if later
      // views are also absent.
      AppCompatEditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.msg;
      AppCompatImageView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.msgLayout;
      ConstraintLayout msgLayout = rootView.findViewById(id);
      if (msgLayout == null) {
        break missingId;
      }

      id = R.id.readCount;
      AppCompatTextView readCount = rootView.findViewById(id);
      if (readCount == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      // Cast assumes the layout's top-level element is a ConstraintLayout; any other type throws
      // ClassCastException.
      return new FragmentSearchBinding((ConstraintLayout) rootView, input, msg, msgLayout,
          readCount, searchLayout);
    }
    // For example, if input, msg and msgLayout are found but readCount is not, id still equals the
    // readCount ID, and that ID's name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
