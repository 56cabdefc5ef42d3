/*
 * Gives typed access to the commission_members_fragment layout: an add-member floating button, a
 * CustomSwipeRefreshLayout, an Epoxy recycler list and an included toolbar. inflate builds the
 * tree and hands its root to bind. bind checks the required children one by one and throws, naming
 * the first missing ID. The root must be the CoordinatorLayout, which is stored privately as
 * rootView and publicly as coordinatorLayout.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.evritia.app.eo.R;
import ru.evritia.app.eo.widgets.CustomSwipeRefreshLayout;

public final class CommissionMembersFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addMember;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout swipe;

  @NonNull
  public final ToolbarWithLeftIconBinding toolbar;

  private CommissionMembersFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addMember, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout content, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull EpoxyRecyclerView recyclerView, @NonNull CustomSwipeRefreshLayout swipe,
      @NonNull ToolbarWithLeftIconBinding toolbar) {
    this.rootView = rootView;
    this.addMember = addMember;
    this.appbar = appbar;
    this.content = content;
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
    this.swipe = swipe;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommissionMembersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommissionMembersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; the returned view is always the inflated
    // root, and attaching it needs a non-null parent.
    View root = inflater.inflate(R.layout.commission_members_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommissionMembersFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Any null result leaves this labeled block with id still set to the view just searched for,
    // so the error names the first gap in lookup order.
    missingId: {
      id = R.id.add_member;
      FloatingActionButton addMember = ViewBindings.findChildViewById(rootView, id);
      if (addMember == null) {
        break missingId;
      }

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

      // This is a cast, not a search, because the root is itself this view; a different root class
      // throws ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.recycler_view;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe;
      // The generic lookup's result is cast to the app's CustomSwipeRefreshLayout, so a different
      // class at this ID fails here with ClassCastException.
      CustomSwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped in its own binding before construction, and the nested binding
      // resolves the toolbar's children.
      ToolbarWithLeftIconBinding binding_toolbar = ToolbarWithLeftIconBinding.bind(toolbar);

      return new CommissionMembersFragmentBinding((CoordinatorLayout) rootView, addMember, appbar,
          content, coordinatorLayout, recyclerView, swipe, binding_toolbar);
    }
    // This runs only after a break; the message carries the full resource name of the absent ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
