/*
 * Binds the search header layout, whose root is a ConstraintLayout, to six views: two image views
 * (msg and search), a text view (readCount), an edit text (searchEditText) and two containers
 * (msgLayout, a nested ConstraintLayout, and searchLayout, a LinearLayout). inflate produces the
 * tree and passes it to bind. bind checks the six IDs in field order and either returns a binding
 * with every reference filled in or throws naming the first ID it could not find.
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

public final class FragmentSearch1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView msg;

  @NonNull
  public final ConstraintLayout msgLayout;

  @NonNull
  public final AppCompatTextView readCount;

  @NonNull
  public final AppCompatImageView search;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final LinearLayout searchLayout;

  private FragmentSearch1Binding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView msg,
      @NonNull ConstraintLayout msgLayout, @NonNull AppCompatTextView readCount,
      @NonNull AppCompatImageView search, @NonNull AppCompatEditText searchEditText,
      @NonNull LinearLayout searchLayout) {
    this.rootView = rootView;
    this.msg = msg;
    this.msgLayout = msgLayout;
    this.readCount = readCount;
    this.search = search;
    this.searchEditText = searchEditText;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearch1Binding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearch1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root, and bind needs
    // that root.
    View root = inflater.inflate(R.layout.fragment_search_1, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearch1Binding bind(@NonNull View rootView) {
    // Checks each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.msg;
      AppCompatImageView msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.msgLayout;
      // msgLayout is a ConstraintLayout found inside the root, so it is separate from the root
      // view that is cast below.
      ConstraintLayout msgLayout = rootView.findViewById(id);
      if (msgLayout == null) {
        break missingId;
      }

      id = R.id.readCount;
      // Lookups run in field order, so if msg and msgLayout exist but readCount does not,
      // readCount is the ID reported and the three lookups after it never run.
      AppCompatTextView readCount = rootView.findViewById(id);
      if (readCount == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatImageView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      AppCompatEditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      // Requires the layout root itself to be a ConstraintLayout; a root of any other type throws
      // ClassCastException.
      return new FragmentSearch1Binding((ConstraintLayout) rootView, msg, msgLayout, readCount,
          search, searchEditText, searchLayout);
    }
    // id holds the last ID tried, which is always the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
