/*
 * Collects the views of the open-polling-place screen, including a note input and an included
 * toolbar, into one holder. bind resolves seven direct ids, then finds the toolbar's root and
 * hands it to ToolbarWithLeftIconBinding.bind, so the finished holder nests a second binding. An
 * absent view at either level ends in a NullPointerException naming its id. The screen's root must
 * be a CoordinatorLayout.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.evritia.app.eo.R;

/**
 * Typed view references for open_polling_place_fragment.
 */
public final class OpenPollingPlaceFragmentBinding implements ViewBinding {
  /**
   * Root of the screen, returned unchanged by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton confirmOpenBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView locationStatus;

  /**
   * The editable text widget; noteLbl below is a separate TextInputLayout found by its own id.
   */
  @NonNull
  public final TextInputEditText note;

  @NonNull
  public final TextInputLayout noteLbl;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not a view but the toolbar's own binding, so its children are reached as toolbar.icon,
   * toolbar.subTitle and toolbar.title, and toolbar.getRoot() gives the toolbar view.
   */
  @NonNull
  public final ToolbarWithLeftIconBinding toolbar;

  /**
   * Only bind calls this, after every lookup has succeeded, the nested toolbar bind included.
   */
  private OpenPollingPlaceFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton confirmOpenBtn, @NonNull TextView description,
      @NonNull ImageView imageView, @NonNull TextView locationStatus,
      @NonNull TextInputEditText note, @NonNull TextInputLayout noteLbl,
      @NonNull ProgressBar progressBar, @NonNull ToolbarWithLeftIconBinding toolbar) {
    this.rootView = rootView;
    this.confirmOpenBtn = confirmOpenBtn;
    this.description = description;
    this.imageView = imageView;
    this.locationStatus = locationStatus;
    this.note = note;
    this.noteLbl = noteLbl;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenPollingPlaceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and so no layout params taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenPollingPlaceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.open_polling_place_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenPollingPlaceFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id pointing at the absent view;
    // with note present but note_lbl absent, the message names note_lbl.
    missingId: {
      id = R.id.confirm_open_btn;
      MaterialButton confirmOpenBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmOpenBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.location_status;
      TextView locationStatus = ViewBindings.findChildViewById(rootView, id);
      if (locationStatus == null) {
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
      // Kept as a plain View because it is the root of the included layout, which gets its own
      // binding on the next step.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind throws on its own if icon, sub_title or title is absent inside the
      // toolbar, naming that inner id rather than one from this screen; a toolbar root that is not
      // a ConstraintLayout fails its cast.
      ToolbarWithLeftIconBinding binding_toolbar = ToolbarWithLeftIconBinding.bind(toolbar);

      // Throws ClassCastException if the screen's root is not a CoordinatorLayout.
      return new OpenPollingPlaceFragmentBinding((CoordinatorLayout) rootView, confirmOpenBtn,
          description, imageView, locationStatus, note, noteLbl, progressBar, binding_toolbar);
    }
    // Reached only through a break from one of the eight top-level lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
