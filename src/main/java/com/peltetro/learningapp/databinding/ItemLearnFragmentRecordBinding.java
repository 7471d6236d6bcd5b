/*
 * Binds the item_learn_fragment_record layout, a ConstraintLayout root with five text views. The
 * inflate overloads inflate R.layout.item_learn_fragment_record and hand it to bind, which
 * resolves each child by id and throws naming the first one absent. Callers read and set the views
 * through the public final fields.
 */
package com.peltetro.learningapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;

public final class ItemLearnFragmentRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named Time exactly as its layout id, so unlike the other fields it begins with a capital
   * letter.
   */
  @NonNull
  public final TextView Time;

  @NonNull
  public final TextView courseTitle;

  @NonNull
  public final TextView hospital;

  @NonNull
  public final TextView teacher;

  @NonNull
  public final TextView timeAndCredit;

  private ItemLearnFragmentRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView Time, @NonNull TextView courseTitle, @NonNull TextView hospital,
      @NonNull TextView teacher, @NonNull TextView timeAndCredit) {
    this.rootView = rootView;
    this.Time = Time;
    this.courseTitle = courseTitle;
    this.hospital = hospital;
    this.teacher = teacher;
    this.timeAndCredit = timeAndCredit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearnFragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearnFragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root gets fitting layout params, while attaching stays under the
    // caller's attachToParent flag.
    View root = inflater.inflate(R.layout.item_learn_fragment_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearnFragmentRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups run Time, courseTitle, hospital, teacher, timeAndCredit; only the first missing view
    // in this order is reported.
    missingId: {
      id = R.id.Time;
      TextView Time = rootView.findViewById(id);
      if (Time == null) {
        break missingId;
      }

      id = R.id.courseTitle;
      TextView courseTitle = rootView.findViewById(id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.hospital;
      TextView hospital = rootView.findViewById(id);
      if (hospital == null) {
        break missingId;
      }

      id = R.id.teacher;
      TextView teacher = rootView.findViewById(id);
      if (teacher == null) {
        break missingId;
      }

      id = R.id.timeAndCredit;
      TextView timeAndCredit = rootView.findViewById(id);
      if (timeAndCredit == null) {
        break missingId;
      }

      // Runs only when all five lookups succeed; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new ItemLearnFragmentRecordBinding((ConstraintLayout) rootView, Time, courseTitle,
          hospital, teacher, timeAndCredit);
    }
    // Example: if teacher is absent, id stays at R.id.teacher and the exception text is the prefix
    // plus that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
