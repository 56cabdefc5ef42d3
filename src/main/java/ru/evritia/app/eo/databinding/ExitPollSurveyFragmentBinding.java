/*
 * Finds the views of exit_poll_survey_fragment under a root CoordinatorLayout and holds them as
 * typed fields. inflate never lets the inflater attach the root; it adds the root to the parent
 * itself when asked, so bind always works on the finished tree. bind looks up each id in turn and
 * stops at the first one missing. The nested toolbar view is wrapped by
 * ToolbarWithLeftIconBinding.bind.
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

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import ru.evritia.app.eo.R;
import ru.evritia.app.eo.widgets.MaskedButton;

/**
 * Typed view references for exit_poll_survey_fragment. Field types must match the view classes
 * declared in the layout.
 */
public final class ExitPollSurveyFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout content;

  /**
   * The same object as rootView; it is public, while rootView stays private behind getRoot.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  @NonNull
  public final MaskedButton sendBtn;

  /**
   * A nested binding rather than a view; callers reach the toolbar's own views through it.
   */
  @NonNull
  public final ToolbarWithLeftIconBinding toolbar;

  private ExitPollSurveyFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ConstraintLayout content,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull EpoxyRecyclerView recyclerView,
      @NonNull MaskedButton sendBtn, @NonNull ToolbarWithLeftIconBinding toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.content = content;
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
    this.sendBtn = sendBtn;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitPollSurveyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitPollSurveyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.exit_poll_survey_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitPollSurveyFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding that view's id, so the exception below
    // names the first view missing; for example, a layout without send_btn reports the resource
    // name of R.id.send_btn.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so a root of any other class throws
      // ClassCastException instead of taking the missing-id path.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.recycler_view;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send_btn;
      MaskedButton sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarWithLeftIconBinding binding_toolbar = ToolbarWithLeftIconBinding.bind(toolbar);

      return new ExitPollSurveyFragmentBinding((CoordinatorLayout) rootView, appbar, content,
          coordinatorLayout, recyclerView, sendBtn, binding_toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
