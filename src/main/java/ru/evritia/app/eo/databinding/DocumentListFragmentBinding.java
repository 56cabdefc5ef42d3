/*
 * Gives typed access to the document_list_fragment layout: an app bar, a FrameLayout content area,
 * a TextView with ID empty, an Epoxy recycler list and an included toolbar. Either inflate
 * overload feeds the new root into bind. bind resolves each child in order and fails on the first
 * absent ID. The root doubles as the coordinatorLayout field and must be a CoordinatorLayout.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.appbar.AppBarLayout;

import ru.evritia.app.eo.R;

public final class DocumentListFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView empty;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  @NonNull
  public final ToolbarWithLeftIconBinding toolbar;

  private DocumentListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull FrameLayout content,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView empty,
      @NonNull EpoxyRecyclerView recyclerView, @NonNull ToolbarWithLeftIconBinding toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.content = content;
    this.coordinatorLayout = coordinatorLayout;
    this.empty = empty;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with no parent and no attaching, so the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning the parent; when attachToParent is set, the root is
    // added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.document_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id unchanged, so the exception below reports exactly that
    // view; for example, a missing recycler_view is reported even if toolbar is also absent.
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

      // The root itself holds this ID, so it is cast rather than searched for.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding takes over the toolbar view once it is known to be present.
      ToolbarWithLeftIconBinding binding_toolbar = ToolbarWithLeftIconBinding.bind(toolbar);

      return new DocumentListFragmentBinding((CoordinatorLayout) rootView, appbar, content,
          coordinatorLayout, empty, recyclerView, binding_toolbar);
    }
    // This is reachable only by break and turns the failing ID into its package:id/entry name for
    // the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
