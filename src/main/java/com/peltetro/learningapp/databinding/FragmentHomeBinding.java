/*
 * Gives typed access to the fragment_home layout: its root ConstraintLayout and five child views
 * found by ID. Both inflate overloads build the tree and hand the root to bind. bind checks each
 * ID in a fixed order and throws a NullPointerException naming the first one that is absent, so a
 * returned binding never holds a null field.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;
import com.youth.banner.Banner;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final RecyclerView column;

  @NonNull
  public final TextView loadMoreData;

  @NonNull
  public final RecyclerView noticeList;

  @NonNull
  public final FragmentContainerView searchFragment;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull RecyclerView column, @NonNull TextView loadMoreData,
      @NonNull RecyclerView noticeList, @NonNull FragmentContainerView searchFragment) {
    this.rootView = rootView;
    this.banner = banner;
    this.column = column;
    this.loadMoreData = loadMoreData;
    this.noticeList = noticeList;
    this.searchFragment = searchFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can produce matching layout parameters, and
    // attaching is done below by addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it on the missing view; if loadMoreData is
    // absent, the message names it and noticeList and searchFragment are never looked up.
    missingId: {
      id = R.id.banner;
      Banner banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.column;
      RecyclerView column = rootView.findViewById(id);
      if (column == null) {
        break missingId;
      }

      id = R.id.loadMoreData;
      TextView loadMoreData = rootView.findViewById(id);
      if (loadMoreData == null) {
        break missingId;
      }

      id = R.id.noticeList;
      RecyclerView noticeList = rootView.findViewById(id);
      if (noticeList == null) {
        break missingId;
      }

      id = R.id.searchFragment;
      FragmentContainerView searchFragment = rootView.findViewById(id);
      if (searchFragment == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException when the root given to bind is not a
      // ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, banner, column, loadMoreData,
          noticeList, searchFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
