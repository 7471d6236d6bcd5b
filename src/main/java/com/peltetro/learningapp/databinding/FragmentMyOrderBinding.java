/*
 * Binds the fragment_my_order layout, exposing its root LinearLayout and a single RecyclerView.
 * The inflate overloads build the tree and pass the root to bind, which throws a
 * NullPointerException naming the ID if the RecyclerView is not found.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class FragmentMyOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView column;

  private FragmentMyOrderBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView column) {
    this.rootView = rootView;
    this.column = column;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, with the parent only shaping layout parameters; addView attaches when
    // requested and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyOrderBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break always leaves id on column, so the message names that ID.
    missingId: {
      id = R.id.column;
      RecyclerView column = rootView.findViewById(id);
      if (column == null) {
        break missingId;
      }

      // Requires a LinearLayout root.
      return new FragmentMyOrderBinding((LinearLayout) rootView, column);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
