/*
 * Finds the views of third_party_observers_fragment under a root CoordinatorLayout and keeps them
 * as final typed fields. Both inflate overloads end in bind. The three-argument one always
 * inflates unattached, then adds the root to parent itself if attachToParent is true. bind checks
 * appbar, content, recycler_view, send_btn and toolbar in that order, and the toolbar view becomes
 * a ToolbarWithLeftIconBinding.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.evritia.app.eo.R;
import ru.evritia.app.eo.widgets.MaskedButton;

/**
 * Typed view references for third_party_observers_fragment. Here the list is a plain
 * RecyclerView, so the layout must declare a compatible class.
 */
public final class ThirdPartyObserversFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout content;

  /**
   * Refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaskedButton sendBtn;

  /**
   * Wraps the included toolbar layout in its own binding instead of holding it as a plain view.
   */
  @NonNull
  public final ToolbarWithLeftIconBinding toolbar;

  private ThirdPartyObserversFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ConstraintLayout content,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView recyclerView,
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
  public static ThirdPartyObserversFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThirdPartyObserversFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose; attaching happens just below so that inflate and bind see the
    // same tree.
    View root = inflater.inflate(R.layout.third_party_observers_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThirdPartyObserversFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: any null lookup jumps past the constructor to the exception, with id
    // naming the view that failed. For example, a missing appbar stops the search at once, so
    // content and the rest are never looked up.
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

      // Cast instead of looked up, so a root that is not a CoordinatorLayout fails here with
      // ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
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
      // The toolbar is bound only after the null check, so a missing toolbar is reported here by
      // its id.
      ToolbarWithLeftIconBinding binding_toolbar = ToolbarWithLeftIconBinding.bind(toolbar);

      return new ThirdPartyObserversFragmentBinding((CoordinatorLayout) rootView, appbar, content,
          coordinatorLayout, recyclerView, sendBtn, binding_toolbar);
    }
    // Reached only through a break; the message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
