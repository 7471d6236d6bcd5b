/*
 * Binds the dialog_show_protocol layout, whose root is a ConstraintLayout, to four TextView fields
 * for a title, content text and two choice buttons. inflate inflates detached, optionally
 * attaches, then calls bind. bind looks up agree, noAgree, tv_content and tv_title in that order
 * and throws naming the first absent ID.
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

public final class DialogShowProtocolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final TextView noAgree;

  /**
   * The field name is the camel-case form of the tv_content resource ID, and tvTitle likewise
   * comes from tv_title.
   */
  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private DialogShowProtocolBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agree,
      @NonNull TextView noAgree, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.agree = agree;
    this.noAgree = noAgree;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout's own root as the return value. Attaching to parent is
    // done separately on request.
    View root = inflater.inflate(R.layout.dialog_show_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowProtocolBinding bind(@NonNull View rootView) {
    // id holds the ID of the current lookup for the error path after the labeled block.
    int id;
    missingId: {
      id = R.id.agree;
      TextView agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.noAgree;
      TextView noAgree = rootView.findViewById(id);
      if (noAgree == null) {
        break missingId;
      }

      // The underscored resource ID is used here, while the field and local take the camel-case
      // form.
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Built only when all four TextViews exist. The root must be a ConstraintLayout.
      return new DialogShowProtocolBinding((ConstraintLayout) rootView, agree, noAgree, tvContent,
          tvTitle);
    }
    // For example, a missing tv_title produces a message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
