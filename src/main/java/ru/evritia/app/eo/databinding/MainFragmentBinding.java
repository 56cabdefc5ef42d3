/*
 * Turns the main_fragment layout into an object whose final fields hold its required child views,
 * so callers look each view up only once. Both inflate overloads end in bind, and bind is the only
 * place an instance is built, through the private constructor. The root must be a
 * CoordinatorLayout, and the coordinatorLayout field and getRoot both return that same root. The
 * toolbar child is wrapped in a nested ToolbarWithLogoutBinding instead of being kept as a bare
 * View.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import ru.evritia.app.eo.R;
import ru.evritia.app.eo.widgets.CustomSwipeRefreshLayout;

public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipe;

  /**
   * Holds a nested binding rather than the raw toolbar view, so the toolbar's own children are
   * reached as toolbar.<field>.
   */
  @NonNull
  public final ToolbarWithLogoutBinding toolbar;

  private MainFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout content, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ProgressBar progressBar, @NonNull EpoxyRecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout swipe, @NonNull ToolbarWithLogoutBinding toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.content = content;
    this.coordinatorLayout = coordinatorLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipe = swipe;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent still supplies
    // layout params, and inflate returns the layout's own root rather than the parent. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    // Reports the ID of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. id still holds the
    // ID being looked up, so the error names the first missing view in the order appbar, content,
    // progressBar, recycler_view, swipe, toolbar.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // No lookup here: the root itself fills this field. A root that is not a CoordinatorLayout
      // fails with ClassCastException, not with the missing-view error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe;
      CustomSwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only the toolbar's presence is checked here. ToolbarWithLogoutBinding.bind does the
      // lookups inside it.
      ToolbarWithLogoutBinding binding_toolbar = ToolbarWithLogoutBinding.bind(toolbar);

      return new MainFragmentBinding((CoordinatorLayout) rootView, appbar, content,
          coordinatorLayout, progressBar, recyclerView, swipe, binding_toolbar);
    }
    // Converts the int ID to its readable package:id/name form for the message, e.g. one ending in
    // id/swipe.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
