/*
 * Gives typed access to the search input layout, whose root is a ConstraintLayout: two image views
 * (back and search), an edit text (searchKey) and the LinearLayout searchLayout. The inflate
 * overloads build the layout and pass the root to bind. bind looks up back, search, searchKey and
 * searchLayout in that order, and returns a binding only when every one of them is present.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class FragmentSearchSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView search;

  @NonNull
  public final AppCompatEditText searchKey;

  @NonNull
  public final LinearLayout searchLayout;

  private FragmentSearchSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull AppCompatImageView search,
      @NonNull AppCompatEditText searchKey, @NonNull LinearLayout searchLayout) {
    this.rootView = rootView;
    this.back = back;
    this.search = search;
    this.searchKey = searchKey;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the layout root is returned and can then be given to bind.
    View root = inflater.inflate(R.layout.fragment_search_search, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchSearchBinding bind(@NonNull View rootView) {
    // Checks each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.back;
      AppCompatImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.search;
      // search is looked up as an AppCompatImageView, the same type as back; the two differ only
      // by ID.
      AppCompatImageView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchKey;
      AppCompatEditText searchKey = rootView.findViewById(id);
      if (searchKey == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      // All four lookups have succeeded when this line runs; the root must be a ConstraintLayout
      // for the cast to succeed.
      return new FragmentSearchSearchBinding((ConstraintLayout) rootView, back, search, searchKey,
          searchLayout);
    }
    // If back is present but search is absent, id is the search ID, so the message names search
    // and the last two lookups never happen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
