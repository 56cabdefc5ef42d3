/*
 * Holds typed references to the views of the activity_auth layout. It creates them either by
 * inflating that layout or by binding a root that is already inflated. bind looks up each required
 * id under the root in turn. At the first one not found, it stops and throws with that id's
 * resource name, and it builds the binding only when all eight are found. inflate always inflates
 * unattached, adds the result to the parent if asked, and then goes through bind, so both routes
 * share the same checks.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import ru.evritia.app.eo.R;
import ru.evritia.app.eo.widgets.MaskedEditText;

/**
 * Typed view references for activity_auth: the phone and SMS code steps share one button.
 */
public final class ActivityAuthBinding implements ViewBinding {
  /**
   * The layout root, exposed through getRoot. bind casts it to ConstraintLayout, so a root of any
   * other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final TextView error;

  @NonNull
  public final MaterialCardView errorCard;

  @NonNull
  public final MaskedEditText password;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final MaskedEditText phone;

  @NonNull
  public final TextInputLayout phoneContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityAuthBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button,
      @NonNull TextView error, @NonNull MaterialCardView errorCard,
      @NonNull MaskedEditText password, @NonNull TextInputLayout passwordContainer,
      @NonNull MaskedEditText phone, @NonNull TextInputLayout phoneContainer,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.button = button;
    this.error = error;
    this.errorCard = errorCard;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.phone = phone;
    this.phoneContainer = phoneContainer;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater use the parent for layout
    // parameters without adding the view. The add happens below, and only when requested. With
    // attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block with id still holding the lookup that failed. The code after the
    // block turns that id into the error message.
    missingId: {
      id = R.id.button;
      // findChildViewById searches below the root. When several views are missing, the order of
      // these lookups decides which id is reported.
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.error_card;
      MaterialCardView errorCard = ViewBindings.findChildViewById(rootView, id);
      if (errorCard == null) {
        break missingId;
      }

      id = R.id.password;
      MaskedEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_container;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.phone;
      MaskedEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_container;
      TextInputLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityAuthBinding((ConstraintLayout) rootView, button, error, errorCard,
          password, passwordContainer, phone, phoneContainer, progressBar);
    }
    // Reached only through a break. It turns the failed id into its resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
