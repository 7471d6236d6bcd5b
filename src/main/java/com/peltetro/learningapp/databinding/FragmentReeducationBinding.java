/*
 * Exposes the two children of the reeducation layout under its ConstraintLayout root: a
 * FragmentContainerView named hottestRecommendFragment and a RecyclerView named typeRv. Each
 * inflate path builds the tree and hands it to bind. bind checks the container first and the list
 * second, and only returns a binding when both views are found.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class FragmentReeducationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView hottestRecommendFragment;

  @NonNull
  public final RecyclerView typeRv;

  private FragmentReeducationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView hottestRecommendFragment, @NonNull RecyclerView typeRv) {
    this.rootView = rootView;
    this.hottestRecommendFragment = hottestRecommendFragment;
    this.typeRv = typeRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReeducationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReeducationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that inflate always returns the root view, whatever
    // attachToParent is.
    View root = inflater.inflate(R.layout.fragment_reeducation, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReeducationBinding bind(@NonNull View rootView) {
    // Checks each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.hottestRecommendFragment;
      // The container view is looked up like any other view; this binding only keeps a reference
      // to it and does not touch its fragments.
      FragmentContainerView hottestRecommendFragment = rootView.findViewById(id);
      if (hottestRecommendFragment == null) {
        break missingId;
      }

      id = R.id.typeRv;
      RecyclerView typeRv = rootView.findViewById(id);
      if (typeRv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentReeducationBinding((ConstraintLayout) rootView, hottestRecommendFragment,
          typeRv);
    }
    // If the container is absent, typeRv is never looked up, so the message always names the
    // earlier of the two missing IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
