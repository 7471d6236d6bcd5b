/*
 * Binds one row of the item_course_comment layout: a ConstraintLayout holding the commenter's
 * avatar and name, the comment text and time, like and more-action icons, and a nested
 * RecyclerView for replies. inflate creates the row and calls bind, which finds all eight children
 * by id and throws on the first absent one. The public final fields then give the caller direct
 * typed access to each view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peltetro.learningapp.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class ItemCourseCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView commentTime;

  @NonNull
  public final ImageView doMore;

  @NonNull
  public final QMUIRadiusImageView headImg;

  @NonNull
  public final ImageView like;

  /**
   * Only handed out here; an adapter and layout manager must be set on it by whoever uses the
   * binding before replies can show.
   */
  @NonNull
  public final RecyclerView replyList;

  @NonNull
  public final LinearLayout userLayout;

  @NonNull
  public final TextView userName;

  private ItemCourseCommentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView comment,
      @NonNull TextView commentTime, @NonNull ImageView doMore,
      @NonNull QMUIRadiusImageView headImg, @NonNull ImageView like,
      @NonNull RecyclerView replyList, @NonNull LinearLayout userLayout,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.comment = comment;
    this.commentTime = commentTime;
    this.doMore = doMore;
    this.headImg = headImg;
    this.like = like;
    this.replyList = replyList;
    this.userLayout = userLayout;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false while still passing parent gives the row layout params sized for
    // that parent without adding it yet.
    View root = inflater.inflate(R.layout.item_course_comment, parent, false);
    // A RecyclerView adapter would normally pass false here, since the list itself attaches rows.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Order of the checks runs comment, commentTime, doMore, headImg, like, replyList, userLayout,
    // userName; the first null in this order decides the reported id.
    missingId: {
      id = R.id.comment;
      TextView comment = rootView.findViewById(id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commentTime;
      TextView commentTime = rootView.findViewById(id);
      if (commentTime == null) {
        break missingId;
      }

      id = R.id.doMore;
      ImageView doMore = rootView.findViewById(id);
      if (doMore == null) {
        break missingId;
      }

      id = R.id.headImg;
      // A plain ImageView carrying this id passes the null check but fails this assignment with
      // ClassCastException, as the field needs the QMUI radius view type.
      QMUIRadiusImageView headImg = rootView.findViewById(id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.like;
      ImageView like = rootView.findViewById(id);
      if (like == null) {
        break missingId;
      }

      id = R.id.replyList;
      RecyclerView replyList = rootView.findViewById(id);
      if (replyList == null) {
        break missingId;
      }

      id = R.id.userLayout;
      LinearLayout userLayout = rootView.findViewById(id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // Reached only with all eight views present; the root must be a ConstraintLayout for the
      // cast to succeed.
      return new ItemCourseCommentBinding((ConstraintLayout) rootView, comment, commentTime, doMore,
          headImg, like, replyList, userLayout, userName);
    }
    // Example: with like missing, id still equals R.id.like, so getResourceName yields that id's
    // full name and the exception text ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
