/*
 * Binds item_observer_ready, a layout with a ConstraintLayout root and a single SwitchMaterial
 * under it. inflate creates the view tree and hands it to bind, which fails with a
 * NullPointerException naming ready_switcher if that view is absent.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import ru.evritia.app.eo.R;

public final class ItemObserverReadyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child reference; the root itself is reachable only through getRoot().
   */
  @NonNull
  public final SwitchMaterial readySwitcher;

  private ItemObserverReadyBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchMaterial readySwitcher) {
    this.rootView = rootView;
    this.readySwitcher = readySwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemObserverReadyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemObserverReadyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_observer_ready, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemObserverReadyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The child is checked before the root is cast, so a missing switch is reported ahead of a
      // wrong root type.
      id = R.id.ready_switcher;
      SwitchMaterial readySwitcher = ViewBindings.findChildViewById(rootView, id);
      if (readySwitcher == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here and throws ClassCastException for any other
      // root class.
      return new ItemObserverReadyBinding((ConstraintLayout) rootView, readySwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
