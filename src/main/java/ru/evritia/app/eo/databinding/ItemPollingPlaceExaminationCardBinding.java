/*
 * Binds the item_polling_place_examination_card layout, a MaterialCardView root with a
 * ConstraintLayout, two plain divider Views, two AppCompatImageViews and four TextViews under it.
 * Either inflate overload inflates the layout and passes the root to bind, which looks up each of
 * the nine children by ID, in field order, and stops at the first one missing. The resulting
 * object keeps the references in final fields, so they stay fixed for its lifetime.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.evritia.app.eo.R;

public final class ItemPollingPlaceExaminationCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * card is rootView under its public name; both refer to one MaterialCardView.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView correctCount;

  /**
   * Typed as View, so the lookup accepts any view class for this ID.
   */
  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView iconNext;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView wrongCount;

  /**
   * Private: instances come only from bind, after every child has been found.
   */
  private ItemPollingPlaceExaminationCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull ConstraintLayout content,
      @NonNull TextView correctCount, @NonNull View divider6, @NonNull View divider7,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView iconNext,
      @NonNull TextView name, @NonNull TextView status, @NonNull TextView wrongCount) {
    this.rootView = rootView;
    this.card = card;
    this.content = content;
    this.correctCount = correctCount;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.icon = icon;
    this.iconNext = iconNext;
    this.name = name;
    this.status = status;
    this.wrongCount = wrongCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollingPlaceExaminationCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollingPlaceExaminationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; inflation never attaches, so the root is added at
    // most once, by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_polling_place_examination_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollingPlaceExaminationCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a wrong root type raises ClassCastException rather
      // than the missing-ID error.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // From here id is reassigned before each lookup; if correct_count and wrong_count are both
      // absent, the error names correct_count, which is checked first.
      id = R.id.correct_count;
      TextView correctCount = ViewBindings.findChildViewById(rootView, id);
      if (correctCount == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = ViewBindings.findChildViewById(rootView, id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_next;
      AppCompatImageView iconNext = ViewBindings.findChildViewById(rootView, id);
      if (iconNext == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.wrong_count;
      TextView wrongCount = ViewBindings.findChildViewById(rootView, id);
      if (wrongCount == null) {
        break missingId;
      }

      return new ItemPollingPlaceExaminationCardBinding((MaterialCardView) rootView, card, content,
          correctCount, divider6, divider7, icon, iconNext, name, status, wrongCount);
    }
    // Turns the numeric id into its resource name, e.g. a message ending in id/status when only
    // status is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
