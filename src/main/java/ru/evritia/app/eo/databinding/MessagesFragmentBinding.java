/*
 * Gives typed access to the views of the messages_fragment layout: a floating add button, an
 * empty-state text, an Epoxy list inside a swipe-refresh container, and an app bar holding a
 * toolbar. Inflating or binding an existing root both go through bind. bind looks up every
 * required child by ID, fails on the first one absent, and otherwise passes them all to the
 * private constructor. The coordinatorLayout field and getRoot refer to the same CoordinatorLayout
 * root. The toolbar is wrapped in its own ToolbarWithLeftIconBinding.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.evritia.app.eo.R;
import ru.evritia.app.eo.widgets.CustomSwipeRefreshLayout;

public final class MessagesFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addMessage;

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
  public final CustomSwipeRefreshLayout swipe;

  /**
   * A nested binding, so views inside the toolbar layout are exposed as its fields instead of
   * needing further lookups.
   */
  @NonNull
  public final ToolbarWithLeftIconBinding toolbar;

  private MessagesFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addMessage, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout content, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView empty, @NonNull EpoxyRecyclerView recyclerView,
      @NonNull CustomSwipeRefreshLayout swipe, @NonNull ToolbarWithLeftIconBinding toolbar) {
    this.rootView = rootView;
    this.addMessage = addMessage;
    this.appbar = appbar;
    this.content = content;
    this.coordinatorLayout = coordinatorLayout;
    this.empty = empty;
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
  public static MessagesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while still
    // returning the inflated root. The attachToParent flag then decides whether to add it, and
    // true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.messages_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesFragmentBinding bind(@NonNull View rootView) {
    // Reports the ID of the first required view that is missing.
    int id;
    // A missing view breaks to the code after this block, leaving id at the ID that failed. Checks
    // run add_message, appbar, content, empty, recycler_view, swipe, toolbar, so only the first
    // absent one is reported.
    missingId: {
      id = R.id.add_message;
      FloatingActionButton addMessage = ViewBindings.findChildViewById(rootView, id);
      if (addMessage == null) {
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

      // Not looked up: the root is reused for this field. A root of another type throws
      // ClassCastException here rather than the missing-view error.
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
      // The toolbar view was only checked for presence. ToolbarWithLeftIconBinding.bind resolves
      // the views inside it and can throw its own missing-view error.
      ToolbarWithLeftIconBinding binding_toolbar = ToolbarWithLeftIconBinding.bind(toolbar);

      return new MessagesFragmentBinding((CoordinatorLayout) rootView, addMessage, appbar, content,
          coordinatorLayout, empty, recyclerView, swipe, binding_toolbar);
    }
    // getResourceName maps the numeric ID back to its resource name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
