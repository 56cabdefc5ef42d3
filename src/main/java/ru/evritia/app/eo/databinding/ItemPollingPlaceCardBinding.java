/*
 * Holds references into the item_polling_place_card layout: a MaterialCardView root plus three
 * TextViews and an AppCompatImageView below it. The two inflate methods differ only in parent and
 * attach flag and both end in bind, which resolves the children by ID in field order and builds
 * the instance through the private constructor. A missing child stops bind with a
 * NullPointerException naming its ID.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.evritia.app.eo.R;

public final class ItemPollingPlaceCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressLbl;

  /**
   * Same view as rootView, exposed publicly as card.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final AppCompatImageView icSelected;

  @NonNull
  public final TextView ppName;

  private ItemPollingPlaceCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView address, @NonNull TextView addressLbl, @NonNull MaterialCardView card,
      @NonNull AppCompatImageView icSelected, @NonNull TextView ppName) {
    this.rootView = rootView;
    this.address = address;
    this.addressLbl = addressLbl;
    this.card = card;
    this.icSelected = icSelected;
    this.ppName = ppName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollingPlaceCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent to derive layout params from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollingPlaceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_polling_place_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollingPlaceCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_lbl;
      TextView addressLbl = ViewBindings.findChildViewById(rootView, id);
      if (addressLbl == null) {
        break missingId;
      }

      // The root is cast only after address and address_lbl are found, so a root that is not a
      // MaterialCardView but has those children fails here with ClassCastException.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.ic_selected;
      AppCompatImageView icSelected = ViewBindings.findChildViewById(rootView, id);
      if (icSelected == null) {
        break missingId;
      }

      id = R.id.pp_name;
      TextView ppName = ViewBindings.findChildViewById(rootView, id);
      if (ppName == null) {
        break missingId;
      }

      // rootView is cast again for the constructor; it is the same object as card.
      return new ItemPollingPlaceCardBinding((MaterialCardView) rootView, address, addressLbl, card,
          icSelected, ppName);
    }
    // For example, a layout lacking pp_name but holding the other children gives a message ending
    // in id/pp_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
