/*
 * Wraps the item_message_card layout, whose root is the app's MaskedCardView, and exposes an image
 * view, three text views and a plain View found under it. inflate creates the layout and delegates
 * to bind; bind checks the children in a fixed order and stops at the first one it cannot find,
 * turning its ID into the message of a NullPointerException.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ru.evritia.app.eo.R;
import ru.evritia.app.eo.widgets.MaskedCardView;

public final class ItemMessageCardBinding implements ViewBinding {
  @NonNull
  private final MaskedCardView rootView;

  @NonNull
  public final ShapeableImageView attachment;

  /**
   * Points to the same view as rootView.
   */
  @NonNull
  public final MaskedCardView card;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView dateTime;

  /**
   * Typed only as View, so any view class carrying this ID is accepted.
   */
  @NonNull
  public final View divider5;

  @NonNull
  public final TextView tag;

  private ItemMessageCardBinding(@NonNull MaskedCardView rootView,
      @NonNull ShapeableImageView attachment, @NonNull MaskedCardView card,
      @NonNull TextView content, @NonNull TextView dateTime, @NonNull View divider5,
      @NonNull TextView tag) {
    this.rootView = rootView;
    this.attachment = attachment;
    this.card = card;
    this.content = content;
    this.dateTime = dateTime;
    this.divider5 = divider5;
    this.tag = tag;
  }

  @Override
  @NonNull
  public MaskedCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_message_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // attachment is looked up before the root cast, so a missing attachment is reported even
      // when rootView is not a MaskedCardView; only after it is found does a wrong root type raise
      // ClassCastException.
      id = R.id.attachment;
      ShapeableImageView attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      MaskedCardView card = (MaskedCardView) rootView;

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.date_time;
      TextView dateTime = ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      return new ItemMessageCardBinding((MaskedCardView) rootView, attachment, card, content,
          dateTime, divider5, tag);
    }
    // getResourceName yields the full name in the form package:id/entry, so a missing date_time
    // view gives a message ending in id/date_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
