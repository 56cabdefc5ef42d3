/*
 * Inflates item_commission_member_card, or binds a copy that is already inflated, and returns an
 * object holding the card root and its three TextViews: content, status and tag. bind checks the
 * three in that order and throws on the first one that is absent. The constructor is private and
 * is called only after every check passes, so a returned binding never holds a null view.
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

import com.google.android.material.card.MaterialCardView;

import ru.evritia.app.eo.R;

/**
 * Holds typed references to the views of item_commission_member_card: the member's name in
 * content, the position in status and the presence mark in tag.
 */
public final class ItemCommissionMemberCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView tag;

  private ItemCommissionMemberCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull TextView content, @NonNull TextView status,
      @NonNull TextView tag) {
    this.rootView = rootView;
    this.card = card;
    this.content = content;
    this.status = status;
    this.tag = tag;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommissionMemberCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommissionMemberCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only on request. attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_commission_member_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommissionMemberCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // card is the root itself, cast rather than looked up.
      MaterialCardView card = (MaterialCardView) rootView;

      // The order of these checks decides which ID is reported. If content and status are both
      // missing, only content is named.
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      // rootView is cast a second time here and stored both as rootView and as card, so the two
      // fields refer to one view.
      return new ItemCommissionMemberCardBinding((MaterialCardView) rootView, card, content,
          status, tag);
    }
    // getResourceName turns the stored int ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
