/*
 * Binds the fragment_mine layout, whose root is a NestedScrollView. Five of its six children are
 * included rows, each exposed as an ItemRowAccessibleBinding built by passing the found view to
 * that class's bind. loginStateFragment is a FragmentContainerView kept as is. The inflate
 * overloads create the tree and delegate to bind, which walks the six IDs in order and throws a
 * NullPointerException naming the first one not found.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Fields like this hold a nested binding, so row contents are reached through it rather than
   * through this class.
   */
  @NonNull
  public final ItemRowAccessibleBinding course;

  @NonNull
  public final ItemRowAccessibleBinding learnCard;

  @NonNull
  public final FragmentContainerView loginStateFragment;

  @NonNull
  public final ItemRowAccessibleBinding order;

  @NonNull
  public final ItemRowAccessibleBinding realNameAuthentication;

  @NonNull
  public final ItemRowAccessibleBinding setting;

  private FragmentMineBinding(@NonNull NestedScrollView rootView,
      @NonNull ItemRowAccessibleBinding course, @NonNull ItemRowAccessibleBinding learnCard,
      @NonNull FragmentContainerView loginStateFragment, @NonNull ItemRowAccessibleBinding order,
      @NonNull ItemRowAccessibleBinding realNameAuthentication,
      @NonNull ItemRowAccessibleBinding setting) {
    this.rootView = rootView;
    this.course = course;
    this.learnCard = learnCard;
    this.loginStateFragment = loginStateFragment;
    this.order = order;
    this.realNameAuthentication = realNameAuthentication;
    this.setting = setting;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout parameters; addView attaches afterwards when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being searched so a break reports the right view; e.g. if course is found
    // but learnCard is not, course has already been bound and the message names learnCard.
    missingId: {
      id = R.id.course;
      View course = rootView.findViewById(id);
      if (course == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, and nothing here catches an exception it
      // throws.
      ItemRowAccessibleBinding binding_course = ItemRowAccessibleBinding.bind(course);

      id = R.id.learnCard;
      View learnCard = rootView.findViewById(id);
      if (learnCard == null) {
        break missingId;
      }
      ItemRowAccessibleBinding binding_learnCard = ItemRowAccessibleBinding.bind(learnCard);

      id = R.id.loginStateFragment;
      FragmentContainerView loginStateFragment = rootView.findViewById(id);
      if (loginStateFragment == null) {
        break missingId;
      }

      id = R.id.order;
      View order = rootView.findViewById(id);
      if (order == null) {
        break missingId;
      }
      ItemRowAccessibleBinding binding_order = ItemRowAccessibleBinding.bind(order);

      id = R.id.realNameAuthentication;
      View realNameAuthentication = rootView.findViewById(id);
      if (realNameAuthentication == null) {
        break missingId;
      }
      ItemRowAccessibleBinding binding_realNameAuthentication = ItemRowAccessibleBinding.bind(realNameAuthentication);

      id = R.id.setting;
      View setting = rootView.findViewById(id);
      if (setting == null) {
        break missingId;
      }
      ItemRowAccessibleBinding binding_setting = ItemRowAccessibleBinding.bind(setting);

      // The cast requires the root to be a NestedScrollView, unlike the ConstraintLayout and
      // LinearLayout roots of the other bindings.
      return new FragmentMineBinding((NestedScrollView) rootView, binding_course, binding_learnCard,
          loginStateFragment, binding_order, binding_realNameAuthentication, binding_setting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
