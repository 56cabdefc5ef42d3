/*
 * Exposes the views of the item_polling_place_common layout: a MaterialCardView root and, under
 * it, a ConstraintLayout, two AppCompatImageViews and a TextView. Callers reach bind either
 * directly with an inflated view or through inflate, which adds the root to the parent itself when
 * asked. bind fills all final fields in one pass and throws, naming the first absent ID, if any
 * child is missing.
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

public final class ItemPollingPlaceCommonBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Alias of rootView; both refer to the cast root.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView iconNext;

  @NonNull
  public final TextView name;

  private ItemPollingPlaceCommonBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull ConstraintLayout content,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView iconNext,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.card = card;
    this.content = content;
    this.icon = icon;
    this.iconNext = iconNext;
    this.name = name;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollingPlaceCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollingPlaceCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs; attaching is left to addView below.
    View root = inflater.inflate(R.layout.item_polling_place_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollingPlaceCommonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast first: a root that is not a MaterialCardView fails with ClassCastException before any
      // child lookup.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      // All four children passed their null checks, so every final field is non-null as annotated.
      return new ItemPollingPlaceCommonBinding((MaterialCardView) rootView, card, content, icon,
          iconNext, name);
    }
    // id holds the last ID tried, e.g. R.id.icon_next when content and icon were found but
    // icon_next was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
