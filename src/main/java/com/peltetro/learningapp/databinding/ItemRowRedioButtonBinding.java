/*
 * Gives typed access to an inflated item_row_redio_button row: its title, its RadioGroup and the
 * group's two RadioButtons. Both inflate methods create the view and hand it to bind. bind finds
 * each child by ID and throws NullPointerException naming the first one it cannot find.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

/**
 * Holds the root LinearLayout of item_row_redio_button: its title and a RadioGroup with two
 * RadioButtons, radioFirst at index 0 and radioSecond at index 1.
 */
public final class ItemRowRedioButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioFirst;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioSecond;

  @NonNull
  public final TextView text;

  private ItemRowRedioButtonBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioFirst, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton radioSecond, @NonNull TextView text) {
    this.rootView = rootView;
    this.radioFirst = radioFirst;
    this.radioGroup = radioGroup;
    this.radioSecond = radioSecond;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowRedioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowRedioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the parent only supplies layout params. It is
    // added by addView afterwards, and only when attachToParent is true; parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.item_row_redio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowRedioButtonBinding bind(@NonNull View rootView) {
    // Checks each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      // findViewById searches the whole tree under the root, so each button is found whether or
      // not it sits inside the group. radioFirst is checked first, so it is the one named when
      // several views are missing.
      id = R.id.radioFirst;
      RadioButton radioFirst = rootView.findViewById(id);
      if (radioFirst == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radioSecond;
      RadioButton radioSecond = rootView.findViewById(id);
      if (radioSecond == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemRowRedioButtonBinding((LinearLayout) rootView, radioFirst, radioGroup,
          radioSecond, text);
    }
    // getResourceName turns the missing int ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
