/*
 * Inflates item_polling_place_info, or binds a copy that is already inflated, and returns an
 * object holding the card root with five children: current status, place name, place picture, and
 * the turnout label and value. bind casts the root first, then looks up the children in a fixed
 * order and stops at the first one missing. The binding returned always has all six views, because
 * the private constructor is reached only after every check passes.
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

/**
 * Typed view references for item_polling_place_info. card and the root are one MaterialCardView.
 */
public final class ItemPollingPlaceInfoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView currentStatus;

  @NonNull
  public final TextView ppName;

  @NonNull
  public final AppCompatImageView ppPicture;

  @NonNull
  public final TextView turnoutLbl;

  @NonNull
  public final TextView turnoutVal;

  /**
   * The constructor only stores its arguments. It does not check for null; it relies on bind to
   * check every view first.
   */
  private ItemPollingPlaceInfoBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull TextView currentStatus, @NonNull TextView ppName,
      @NonNull AppCompatImageView ppPicture, @NonNull TextView turnoutLbl,
      @NonNull TextView turnoutVal) {
    this.rootView = rootView;
    this.card = card;
    this.currentStatus = currentStatus;
    this.ppName = ppName;
    this.ppPicture = ppPicture;
    this.turnoutLbl = turnoutLbl;
    this.turnoutVal = turnoutVal;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollingPlaceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollingPlaceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added only when attachToParent is true. That case needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_polling_place_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollingPlaceInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong class throws ClassCastException
      // even when every child exists.
      MaterialCardView card = (MaterialCardView) rootView;

      // Lookups run in the order current_status, pp_name, pp_picture, turnout_lbl, turnout_val.
      // Only the first missing one is ever reported.
      id = R.id.current_status;
      TextView currentStatus = ViewBindings.findChildViewById(rootView, id);
      if (currentStatus == null) {
        break missingId;
      }

      id = R.id.pp_name;
      TextView ppName = ViewBindings.findChildViewById(rootView, id);
      if (ppName == null) {
        break missingId;
      }

      id = R.id.pp_picture;
      // If the view under pp_picture is not an AppCompatImageView, this assignment throws
      // ClassCastException instead of the missing-view error.
      AppCompatImageView ppPicture = ViewBindings.findChildViewById(rootView, id);
      if (ppPicture == null) {
        break missingId;
      }

      id = R.id.turnout_lbl;
      TextView turnoutLbl = ViewBindings.findChildViewById(rootView, id);
      if (turnoutLbl == null) {
        break missingId;
      }

      id = R.id.turnout_val;
      TextView turnoutVal = ViewBindings.findChildViewById(rootView, id);
      if (turnoutVal == null) {
        break missingId;
      }

      return new ItemPollingPlaceInfoBinding((MaterialCardView) rootView, card, currentStatus,
          ppName, ppPicture, turnoutLbl, turnoutVal);
    }
    // Example: if the first three children exist but turnout_lbl does not, id holds
    // R.id.turnout_lbl, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
