/*
 * Exposes the new_message_fragment layout's views as typed final fields: an app bar with a
 * toolbar, and a form made of an attachment image, a message input with its label, a tag spinner
 * and a send button. bind finds each child by ID in a fixed order and either builds the object or
 * throws for the first child it cannot find. Both inflate overloads end in bind. The root is a
 * CoordinatorLayout returned by both getRoot and coordinatorLayout. Here content is a separate
 * ConstraintLayout child, not the root. The toolbar is exposed as a nested
 * ToolbarWithLeftIconBinding.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.skydoves.powerspinner.PowerSpinnerView;

import ru.evritia.app.eo.R;
import ru.evritia.app.eo.widgets.MaskedButton;

public final class NewMessageFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ShapeableImageView attachment;

  /**
   * A child found by ID, unlike coordinatorLayout, which is the root itself.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextInputEditText message;

  @NonNull
  public final TextInputLayout messageLbl;

  @NonNull
  public final PowerSpinnerView messageTag;

  @NonNull
  public final MaskedButton sendMessageBtn;

  /**
   * Nested binding over the toolbar layout, so its inner views need no separate lookup.
   */
  @NonNull
  public final ToolbarWithLeftIconBinding toolbar;

  private NewMessageFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ShapeableImageView attachment,
      @NonNull ConstraintLayout content, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextInputEditText message, @NonNull TextInputLayout messageLbl,
      @NonNull PowerSpinnerView messageTag, @NonNull MaskedButton sendMessageBtn,
      @NonNull ToolbarWithLeftIconBinding toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.attachment = attachment;
    this.content = content;
    this.coordinatorLayout = coordinatorLayout;
    this.message = message;
    this.messageLbl = messageLbl;
    this.messageTag = messageTag;
    this.sendMessageBtn = sendMessageBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMessageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params; attachToRoot is false so the inflated
    // root, not the parent, comes back. attachToParent true then adds it, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.new_message_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageFragmentBinding bind(@NonNull View rootView) {
    // Reports the ID of the first required view that is missing.
    int id;
    // Every failed check breaks past the return to the throw, and id keeps the failing ID. Checks
    // run appbar, attachment, content, message, message_lbl, message_tag, send_message_btn,
    // toolbar, so with several missing only the earliest is named.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.attachment;
      ShapeableImageView attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.content;
      // Looked up as a child, so a missing content view is reported by name. This differs from
      // coordinatorLayout below, which is taken from the root.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // A root of another type fails here with ClassCastException instead of the missing-view
      // message.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.message;
      TextInputEditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_lbl;
      TextInputLayout messageLbl = ViewBindings.findChildViewById(rootView, id);
      if (messageLbl == null) {
        break missingId;
      }

      id = R.id.message_tag;
      PowerSpinnerView messageTag = ViewBindings.findChildViewById(rootView, id);
      if (messageTag == null) {
        break missingId;
      }

      id = R.id.send_message_btn;
      MaskedButton sendMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only the toolbar's presence was checked. ToolbarWithLeftIconBinding.bind performs the
      // lookups inside it and may throw its own missing-view error.
      ToolbarWithLeftIconBinding binding_toolbar = ToolbarWithLeftIconBinding.bind(toolbar);

      return new NewMessageFragmentBinding((CoordinatorLayout) rootView, appbar, attachment,
          content, coordinatorLayout, message, messageLbl, messageTag, sendMessageBtn,
          binding_toolbar);
    }
    // getResourceName turns the numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
