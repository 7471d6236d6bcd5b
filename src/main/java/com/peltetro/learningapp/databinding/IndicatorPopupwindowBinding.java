/*
 * Binds the indicator popup layout, a LinearLayout root, to an ImageView for the arrow and a
 * TextView for the hotspot description. The layout's IDs use underscores (arrow_indicator,
 * hotspot_desc) and the fields use camel case. inflate builds the tree and calls bind, which
 * checks the arrow first and the description second, and either returns the binding or throws
 * naming the first absent ID.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class IndicatorPopupwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowIndicator;

  @NonNull
  public final TextView hotspotDesc;

  private IndicatorPopupwindowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowIndicator, @NonNull TextView hotspotDesc) {
    this.rootView = rootView;
    this.arrowIndicator = arrowIndicator;
    this.hotspotDesc = hotspotDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicatorPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicatorPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned to bind; the parent, if any, only
    // provides layout params.
    View root = inflater.inflate(R.layout.indicator_popupwindow, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicatorPopupwindowBinding bind(@NonNull View rootView) {
    // Checks each required view in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.arrow_indicator;
      // The ID is arrow_indicator while the field is arrowIndicator; code that changes one must
      // change the other to match.
      ImageView arrowIndicator = rootView.findViewById(id);
      if (arrowIndicator == null) {
        break missingId;
      }

      id = R.id.hotspot_desc;
      TextView hotspotDesc = rootView.findViewById(id);
      if (hotspotDesc == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new IndicatorPopupwindowBinding((LinearLayout) rootView, arrowIndicator, hotspotDesc);
    }
    // If the arrow is found but the description is not, id is the hotspot_desc ID and that name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
