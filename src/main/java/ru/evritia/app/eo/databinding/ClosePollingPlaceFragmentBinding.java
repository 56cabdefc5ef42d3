/*
 * Gives a fragment typed access to the views of the close_polling_place_fragment layout, so it
 * does not look each one up by hand. Either inflate overload builds the view tree and passes its
 * root to bind. bind finds each required child by ID in a fixed order and stops at the first one
 * that is absent. The root must itself be a CoordinatorLayout, because bind casts it and stores it
 * as both rootView and coordinatorLayout. The included toolbar is kept as its own
 * ToolbarWithLeftIconBinding rather than as a bare view.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.evritia.app.eo.R;

public final class ClosePollingPlaceFragmentBinding implements ViewBinding {
  /**
   * This is the same object as coordinatorLayout; it is kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Barrier barrier4;

  @NonNull
  public final MaterialButton confirmCloseBtn;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextInputEditText note;

  @NonNull
  public final TextInputLayout noteLbl;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is the binding for the included toolbar layout, not the toolbar view, so the toolbar's
   * children are reached through it.
   */
  @NonNull
  public final ToolbarWithLeftIconBinding toolbar;

  /**
   * The constructor is private, so instances come only from bind, which has already rejected every
   * null lookup.
   */
  private ClosePollingPlaceFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull Barrier barrier4,
      @NonNull MaterialButton confirmCloseBtn, @NonNull ConstraintLayout content,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView description,
      @NonNull TextInputEditText note, @NonNull TextInputLayout noteLbl,
      @NonNull ProgressBar progressBar, @NonNull ToolbarWithLeftIconBinding toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.barrier4 = barrier4;
    this.confirmCloseBtn = confirmCloseBtn;
    this.content = content;
    this.coordinatorLayout = coordinatorLayout;
    this.description = description;
    this.note = note;
    this.noteLbl = noteLbl;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClosePollingPlaceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClosePollingPlaceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent but still
    // return the inflated root instead of the parent. Attaching is then done by hand, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.close_polling_place_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClosePollingPlaceFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every search, so after any break it still holds the ID that failed.
    // For example, if appbar is found but barrier4 is absent, the exception names barrier4.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.barrier4;
      Barrier barrier4 = ViewBindings.findChildViewById(rootView, id);
      if (barrier4 == null) {
        break missingId;
      }

      id = R.id.confirm_close_btn;
      MaterialButton confirmCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmCloseBtn == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root carries this ID itself, so no search happens here; a root of any other type fails
      // with ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.note;
      TextInputEditText note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.note_lbl;
      TextInputLayout noteLbl = ViewBindings.findChildViewById(rootView, id);
      if (noteLbl == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The view is handed to the nested binding only after its presence is confirmed, so the
      // toolbar's own children are resolved there.
      ToolbarWithLeftIconBinding binding_toolbar = ToolbarWithLeftIconBinding.bind(toolbar);

      return new ClosePollingPlaceFragmentBinding((CoordinatorLayout) rootView, appbar, barrier4,
          confirmCloseBtn, content, coordinatorLayout, description, note, noteLbl, progressBar,
          binding_toolbar);
    }
    // This is reached only through a break, and getResourceName gives the full package:id/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
