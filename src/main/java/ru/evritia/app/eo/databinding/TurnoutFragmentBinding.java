/*
 * Collects the turnout screen's views into one holder. These include two pairs of TextInputLayout
 * and TextInputEditText, and an included toolbar bound through ToolbarWithLeftIconBinding. The
 * inflate overloads create the tree and delegate to bind. bind resolves eight ids in a fixed
 * order, binds the toolbar's subtree and casts the root to CoordinatorLayout. It then returns the
 * holder, or throws a NullPointerException naming the first absent id.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.evritia.app.eo.R;

/**
 * Typed view references for turnout_fragment.
 */
public final class TurnoutFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton confirmTurnoutBtn;

  @NonNull
  public final ConstraintLayout content;

  /**
   * The input layout, found by its own id; the editable value lives in currentTurnoutVal, a
   * separate lookup.
   */
  @NonNull
  public final TextInputLayout currentTurnout;

  @NonNull
  public final TextInputEditText currentTurnoutVal;

  @NonNull
  public final ProgressBar progress;

  /**
   * Pairs with remoteTurnoutVal the same way currentTurnout pairs with currentTurnoutVal; each is
   * found separately.
   */
  @NonNull
  public final TextInputLayout remoteTurnout;

  @NonNull
  public final TextInputEditText remoteTurnoutVal;

  /**
   * A nested binding rather than a view; toolbar.getRoot() returns the included toolbar view, and
   * its children are toolbar.icon, toolbar.subTitle and toolbar.title.
   */
  @NonNull
  public final ToolbarWithLeftIconBinding toolbar;

  /**
   * Called only from bind, once every lookup has succeeded, the nested toolbar bind included.
   */
  private TurnoutFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton confirmTurnoutBtn, @NonNull ConstraintLayout content,
      @NonNull TextInputLayout currentTurnout, @NonNull TextInputEditText currentTurnoutVal,
      @NonNull ProgressBar progress, @NonNull TextInputLayout remoteTurnout,
      @NonNull TextInputEditText remoteTurnoutVal, @NonNull ToolbarWithLeftIconBinding toolbar) {
    this.rootView = rootView;
    this.confirmTurnoutBtn = confirmTurnoutBtn;
    this.content = content;
    this.currentTurnout = currentTurnout;
    this.currentTurnoutVal = currentTurnoutVal;
    this.progress = progress;
    this.remoteTurnout = remoteTurnout;
    this.remoteTurnoutVal = remoteTurnoutVal;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TurnoutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TurnoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.turnout_fragment, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TurnoutFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If current_turnout_val and remote_turnout were both absent, only current_turnout_val would
    // be named, since the first break ends the block.
    missingId: {
      id = R.id.confirm_turnout_btn;
      MaterialButton confirmTurnoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmTurnoutBtn == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.current_turnout;
      TextInputLayout currentTurnout = ViewBindings.findChildViewById(rootView, id);
      if (currentTurnout == null) {
        break missingId;
      }

      id = R.id.current_turnout_val;
      TextInputEditText currentTurnoutVal = ViewBindings.findChildViewById(rootView, id);
      if (currentTurnoutVal == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.remote_turnout;
      TextInputLayout remoteTurnout = ViewBindings.findChildViewById(rootView, id);
      if (remoteTurnout == null) {
        break missingId;
      }

      id = R.id.remote_turnout_val;
      TextInputEditText remoteTurnoutVal = ViewBindings.findChildViewById(rootView, id);
      if (remoteTurnoutVal == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View, since its typed children are resolved by the nested binding on
      // the next step.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // If icon, sub_title or title is absent inside the toolbar, the exception comes from
      // ToolbarWithLeftIconBinding.bind and names that inner id.
      ToolbarWithLeftIconBinding binding_toolbar = ToolbarWithLeftIconBinding.bind(toolbar);

      // Throws ClassCastException if the screen's root is not a CoordinatorLayout.
      return new TurnoutFragmentBinding((CoordinatorLayout) rootView, confirmTurnoutBtn, content,
          currentTurnout, currentTurnoutVal, progress, remoteTurnout, remoteTurnoutVal,
          binding_toolbar);
    }
    // Reached only after a break, with id holding the value of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
