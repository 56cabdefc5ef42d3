/*
 * Binds the new_commission_member_fragment layout: a name input with its label, a position
 * spinner, a checkbox, a progress bar and a send button, all under a ConstraintLayout root.
 * Callers either inflate the layout or hand an existing root to bind. Both paths do the same
 * ordered ID lookups and then call the private constructor. The content field is the root itself
 * rather than a separate child, so content and getRoot return the same object. No nested bindings
 * are involved.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.skydoves.powerspinner.PowerSpinnerView;

import ru.evritia.app.eo.R;
import ru.evritia.app.eo.widgets.MaskedButton;

public final class NewCommissionMemberFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox checkBox;

  /**
   * Same object as rootView; bind fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextInputEditText fio;

  @NonNull
  public final TextInputLayout fioLbl;

  @NonNull
  public final PowerSpinnerView position;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaskedButton sendMemberBtn;

  private NewCommissionMemberFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox checkBox, @NonNull ConstraintLayout content,
      @NonNull TextInputEditText fio, @NonNull TextInputLayout fioLbl,
      @NonNull PowerSpinnerView position, @NonNull ProgressBar progressBar,
      @NonNull MaskedButton sendMemberBtn) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.content = content;
    this.fio = fio;
    this.fioLbl = fioLbl;
    this.position = position;
    this.progressBar = progressBar;
    this.sendMemberBtn = sendMemberBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewCommissionMemberFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the result is detached and sized without a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewCommissionMemberFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root instead of the parent.
    // Attaching, if requested, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.new_commission_member_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewCommissionMemberFragmentBinding bind(@NonNull View rootView) {
    // Reports the ID of the first required view that is missing.
    int id;
    // Breaking out of this block skips the return and reaches the throw, with id holding the
    // lookup that failed. Order: checkBox, fio, fio_lbl, position, progressBar, send_member_btn.
    missingId: {
      id = R.id.checkBox;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // Cast after the checkBox check, so a layout lacking checkBox reports that before a
      // non-ConstraintLayout root causes a ClassCastException here.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.fio;
      TextInputEditText fio = ViewBindings.findChildViewById(rootView, id);
      if (fio == null) {
        break missingId;
      }

      id = R.id.fio_lbl;
      TextInputLayout fioLbl = ViewBindings.findChildViewById(rootView, id);
      if (fioLbl == null) {
        break missingId;
      }

      id = R.id.position;
      PowerSpinnerView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.send_member_btn;
      MaskedButton sendMemberBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendMemberBtn == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it is the same object as content.
      return new NewCommissionMemberFragmentBinding((ConstraintLayout) rootView, checkBox, content,
          fio, fioLbl, position, progressBar, sendMemberBtn);
    }
    // The numeric ID is turned into its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
