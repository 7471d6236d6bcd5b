/*
 * Wraps the fragment_learn layout, exposing its root ConstraintLayout, a ViewPager, a
 * FragmentContainerView and a SlidingTabLayout. The inflate overloads create the view tree and
 * delegate to bind. bind looks up the three children in order and throws a NullPointerException
 * naming the first missing ID, so a returned binding is always complete.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.peltetro.learningapp.R;

public final class FragmentLearnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager learnModelVp;

  @NonNull
  public final FragmentContainerView searchFragment;

  @NonNull
  public final SlidingTabLayout tabSegment;

  private FragmentLearnBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager learnModelVp,
      @NonNull FragmentContainerView searchFragment, @NonNull SlidingTabLayout tabSegment) {
    this.rootView = rootView;
    this.learnModelVp = learnModelVp;
    this.searchFragment = searchFragment;
    this.tabSegment = tabSegment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it supply layout parameters; addView then attaches
    // only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_learn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearnBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before every lookup, a break leaves it on the view that failed;
    // with learnModelVp and searchFragment present but tabSegment absent, the error names
    // tabSegment.
    missingId: {
      id = R.id.learnModelVp;
      ViewPager learnModelVp = rootView.findViewById(id);
      if (learnModelVp == null) {
        break missingId;
      }

      id = R.id.searchFragment;
      FragmentContainerView searchFragment = rootView.findViewById(id);
      if (searchFragment == null) {
        break missingId;
      }

      id = R.id.tabSegment;
      SlidingTabLayout tabSegment = rootView.findViewById(id);
      if (tabSegment == null) {
        break missingId;
      }

      return new FragmentLearnBinding((ConstraintLayout) rootView, learnModelVp, searchFragment,
          tabSegment);
    }
    // getResourceName gives the ID's full resource name, so the message shows a name rather than
    // an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
