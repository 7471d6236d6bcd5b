/*
 * Binds the activity_search_course layout, whose root is a ConstraintLayout, to typed fields: two
 * fragment containers, a constraint Group, three OptionView controls and a nested swipe-refresh
 * binding. inflate inflates without attaching, optionally adds the root to parent, then passes it
 * to bind. bind looks up seven IDs in alphabetical order and either returns a fully populated
 * instance or throws with the name of the first missing ID. The included swipeRefreshLayout is
 * wrapped by ActivitySwiperefreshBinding.bind, so the RecyclerView inside it must also be present.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;
import com.peltetro.learningapp.ui.OptionView;

public final class ActivitySearchCourseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView allTypeFragment;

  /**
   * A ConstraintLayout Group refers to other views by ID so it can apply shared properties such as
   * visibility. It has no children of its own in the view tree.
   */
  @NonNull
  public final Group otherClickWithAllType;

  @NonNull
  public final FragmentContainerView searchFragment;

  /**
   * Holds the nested binding rather than the raw view. The SwipeRefreshLayout itself is reached
   * through the nested binding's getRoot or its swipeRefreshLayout field.
   */
  @NonNull
  public final ActivitySwiperefreshBinding swipeRefreshLayout;

  @NonNull
  public final OptionView typeCompany;

  @NonNull
  public final OptionView typeCourse;

  @NonNull
  public final OptionView typeSort;

  private ActivitySearchCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView allTypeFragment, @NonNull Group otherClickWithAllType,
      @NonNull FragmentContainerView searchFragment,
      @NonNull ActivitySwiperefreshBinding swipeRefreshLayout, @NonNull OptionView typeCompany,
      @NonNull OptionView typeCourse, @NonNull OptionView typeSort) {
    this.rootView = rootView;
    this.allTypeFragment = allTypeFragment;
    this.otherClickWithAllType = otherClickWithAllType;
    this.searchFragment = searchFragment;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.typeCompany = typeCompany;
    this.typeCourse = typeCourse;
    this.typeSort = typeSort;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the returned view is its own root. Attaching happens next
    // only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_search_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchCourseBinding bind(@NonNull View rootView) {
    // id records the ID being checked, so a break leaves it pointing at the first view that could
    // not be found.
    int id;
    missingId: {
      id = R.id.allTypeFragment;
      FragmentContainerView allTypeFragment = rootView.findViewById(id);
      if (allTypeFragment == null) {
        break missingId;
      }

      id = R.id.otherClickWithAllType;
      // findViewById is generic, so the result is assigned to Group without a cast. A view of
      // another class under this ID fails here with ClassCastException, not with a null.
      Group otherClickWithAllType = rootView.findViewById(id);
      if (otherClickWithAllType == null) {
        break missingId;
      }

      id = R.id.searchFragment;
      FragmentContainerView searchFragment = rootView.findViewById(id);
      if (searchFragment == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      View swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }
      // The nested bind does its own lookup of recyclerView under this view and throws its own
      // missing-ID exception if that is absent.
      ActivitySwiperefreshBinding binding_swipeRefreshLayout = ActivitySwiperefreshBinding.bind(swipeRefreshLayout);

      id = R.id.typeCompany;
      // The three OptionView lookups are independent, but their alphabetical order decides which
      // ID is reported when several are missing.
      OptionView typeCompany = rootView.findViewById(id);
      if (typeCompany == null) {
        break missingId;
      }

      id = R.id.typeCourse;
      OptionView typeCourse = rootView.findViewById(id);
      if (typeCourse == null) {
        break missingId;
      }

      id = R.id.typeSort;
      OptionView typeSort = rootView.findViewById(id);
      if (typeSort == null) {
        break missingId;
      }

      // Runs only after all seven views are found. It casts the root, so the layout's top element
      // must be a ConstraintLayout.
      return new ActivitySearchCourseBinding((ConstraintLayout) rootView, allTypeFragment,
          otherClickWithAllType, searchFragment, binding_swipeRefreshLayout, typeCompany, typeCourse,
          typeSort);
    }
    // The numeric ID is converted to its resource name so the exception message names the missing
    // view, for example one ending in id/typeSort.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
