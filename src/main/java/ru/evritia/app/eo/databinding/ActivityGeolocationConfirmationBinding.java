/*
 * Holds typed references to the seven required views of activity_geolocation_confirmation, two
 * cards and five buttons, under a ScrollView root. bind looks up each id in a fixed order and
 * stops at the first one it cannot find, throwing an exception that names that id. The binding is
 * created only after all seven are found. Both inflate overloads inflate without attaching, add
 * the root to the parent if asked, and end in bind.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ru.evritia.app.eo.R;

/**
 * Typed view references for activity_geolocation_confirmation: one card asks for foreground
 * location access, the other for background access.
 */
public final class ActivityGeolocationConfirmationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialCardView backgroundCard;

  @NonNull
  public final MaterialButton backgroundRejectBtn;

  @NonNull
  public final MaterialButton button2;

  @NonNull
  public final MaterialButton button3;

  @NonNull
  public final MaterialCardView foregroundCard;

  @NonNull
  public final MaterialButton foregroundConfirmBtn;

  @NonNull
  public final MaterialButton foregroundRejectBtn;

  /**
   * Private, so every instance has passed the lookups in bind and all of its fields are non-null.
   */
  private ActivityGeolocationConfirmationBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCardView backgroundCard, @NonNull MaterialButton backgroundRejectBtn,
      @NonNull MaterialButton button2, @NonNull MaterialButton button3,
      @NonNull MaterialCardView foregroundCard, @NonNull MaterialButton foregroundConfirmBtn,
      @NonNull MaterialButton foregroundRejectBtn) {
    this.rootView = rootView;
    this.backgroundCard = backgroundCard;
    this.backgroundRejectBtn = backgroundRejectBtn;
    this.button2 = button2;
    this.button3 = button3;
    this.foregroundCard = foregroundCard;
    this.foregroundConfirmBtn = foregroundConfirmBtn;
    this.foregroundRejectBtn = foregroundRejectBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeolocationConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so there is no parent to supply layout parameters to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeolocationConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root itself. The parent is
    // used only for its layout parameters.
    View root = inflater.inflate(R.layout.activity_geolocation_confirmation, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeolocationConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if button2 is absent, the first two lookups succeed and id is set to R.id.button2.
    // The check then fails, and the break jumps past the return with id still set to that value.
    missingId: {
      id = R.id.background_card;
      MaterialCardView backgroundCard = ViewBindings.findChildViewById(rootView, id);
      if (backgroundCard == null) {
        break missingId;
      }

      id = R.id.background_reject_btn;
      MaterialButton backgroundRejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRejectBtn == null) {
        break missingId;
      }

      id = R.id.button2;
      MaterialButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      MaterialButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.foreground_card;
      MaterialCardView foregroundCard = ViewBindings.findChildViewById(rootView, id);
      if (foregroundCard == null) {
        break missingId;
      }

      id = R.id.foreground_confirm_btn;
      MaterialButton foregroundConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (foregroundConfirmBtn == null) {
        break missingId;
      }

      id = R.id.foreground_reject_btn;
      MaterialButton foregroundRejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (foregroundRejectBtn == null) {
        break missingId;
      }

      // The root cast requires the root of the inflated layout to be a ScrollView.
      return new ActivityGeolocationConfirmationBinding((ScrollView) rootView, backgroundCard,
          backgroundRejectBtn, button2, button3, foregroundCard, foregroundConfirmBtn,
          foregroundRejectBtn);
    }
    // Maps the failed id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
