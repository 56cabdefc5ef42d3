/*
 * Holds typed references to bulletin_results_fragment under a CoordinatorLayout root: a
 * RecyclerView, a send button, and the binding of an included toolbar layout. bind checks the
 * three ids in order and throws with the resource name of the first one that is missing. It wraps
 * the toolbar view in its own binding before building this one.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import ru.evritia.app.eo.R;

/**
 * Typed view references for bulletin_results_fragment.
 */
public final class BulletinResultsFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton sendBtn;

  /**
   * A nested binding rather than a view, and its views are reached through it.
   */
  @NonNull
  public final ToolbarWithLeftIconBinding toolbar;

  private BulletinResultsFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull MaterialButton sendBtn,
      @NonNull ToolbarWithLeftIconBinding toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.sendBtn = sendBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulletinResultsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BulletinResultsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is what gets bound. The parent only lends layout
    // parameters here, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bulletin_results_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulletinResultsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send_btn;
      MaterialButton sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View, then passed to ToolbarWithLeftIconBinding.bind, whose result is
      // stored in place of the view.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception from this nested bind propagates out of this method, after the outer lookups
      // have all succeeded.
      ToolbarWithLeftIconBinding binding_toolbar = ToolbarWithLeftIconBinding.bind(toolbar);

      return new BulletinResultsFragmentBinding((CoordinatorLayout) rootView, recyclerView, sendBtn,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
