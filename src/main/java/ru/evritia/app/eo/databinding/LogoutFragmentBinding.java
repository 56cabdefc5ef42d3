/*
 * Gives typed access to a logout screen's back, logout and personal-data-deletion buttons and its
 * progress bar. Callers either inflate through one of the overloads or pass an already inflated
 * root to bind. In both cases bind looks up the four ids in a fixed order and casts the root to
 * ConstraintLayout. It then returns a holder whose fields are all non-null, or throws naming the
 * first absent id.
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

import com.google.android.material.button.MaterialButton;

import ru.evritia.app.eo.R;

/**
 * Typed view references for logout_fragment.
 */
public final class LogoutFragmentBinding implements ViewBinding {
  /**
   * The same view that was passed to bind; getRoot exposes it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backBtn;

  @NonNull
  public final MaterialButton logoutBtn;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final MaterialButton requestDeletePersonalDataBtn;

  /**
   * Private; bind is its only caller and passes it only non-null views.
   */
  private LogoutFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton backBtn,
      @NonNull MaterialButton logoutBtn, @NonNull ProgressBar progressBar2,
      @NonNull MaterialButton requestDeletePersonalDataBtn) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.logoutBtn = logoutBtn;
    this.progressBar2 = progressBar2;
    this.requestDeletePersonalDataBtn = requestDeletePersonalDataBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.logout_fragment, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is back_btn, logout_btn, progressBar2, request_delete_personal_data_btn; if both
    // logout_btn and progressBar2 were absent, the exception would name only logout_btn.
    missingId: {
      id = R.id.back_btn;
      MaterialButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      MaterialButton logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.request_delete_personal_data_btn;
      MaterialButton requestDeletePersonalDataBtn = ViewBindings.findChildViewById(rootView, id);
      if (requestDeletePersonalDataBtn == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new LogoutFragmentBinding((ConstraintLayout) rootView, backBtn, logoutBtn,
          progressBar2, requestDeletePersonalDataBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
