/*
 * Gives typed access to the item_messages_card layout: a MaskedCardView root with a
 * ConstraintLayout, two AppCompatImageViews and two TextViews located under it. Construction is
 * private, so instances come only from bind, reached directly or through either inflate overload.
 * The fields are final and fixed by that one bind call, and the lookup order decides which missing
 * ID a failure names.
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

import ru.evritia.app.eo.R;
import ru.evritia.app.eo.widgets.MaskedCardView;

public final class ItemMessagesCardBinding implements ViewBinding {
  @NonNull
  private final MaskedCardView rootView;

  /**
   * card and rootView hold the same MaskedCardView.
   */
  @NonNull
  public final MaskedCardView card;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView count;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView iconNext;

  @NonNull
  public final TextView name;

  private ItemMessagesCardBinding(@NonNull MaskedCardView rootView, @NonNull MaskedCardView card,
      @NonNull ConstraintLayout content, @NonNull TextView count,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView iconNext,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.card = card;
    this.content = content;
    this.count = count;
    this.icon = icon;
    this.iconNext = iconNext;
    this.name = name;
  }

  @Override
  @NonNull
  public MaskedCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessagesCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessagesCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_messages_card, parent, false);
    // addView is called on parent, so passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessagesCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root cast comes first here, so a root of the wrong type fails with ClassCastException
      // before any child is checked.
      MaskedCardView card = (MaskedCardView) rootView;

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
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

      return new ItemMessagesCardBinding((MaskedCardView) rootView, card, content, count, icon,
          iconNext, name);
    }
    // Reached only through a break; id still holds the ID that came back null, e.g. R.id.count
    // when content was found but count was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
