/*
 * Declares the typed view holder for the observer_line layout, holding a card, its inner content
 * layout, a name label and an editable value field, plus the bound ObserverLine. Subclasses
 * implement setLine and push the line's data into the views. getLine returns whatever was last
 * stored in mLine. The inflate and bind overloads without a component pass DataBindingUtil's
 * default component to the deprecated overloads, which hand the layout ID to ViewDataBinding's
 * inflation or binding.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import ru.evritia.app.eo.R;
import ru.evritia.app.eo.data.model.ObserverLine;

public abstract class ObserverLineBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView name;

  @NonNull
  public final EditText value;

  /**
   * Set by setLine in the subclass and read by getLine; null until a line is set.
   */
  @Bindable
  protected ObserverLine mLine;

  protected ObserverLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, ConstraintLayout content, TextView name, EditText value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.content = content;
    this.name = name;
    this.value = value;
  }

  public abstract void setLine(@Nullable ObserverLine line);

  @Nullable
  public ObserverLine getLine() {
    return mLine;
  }

  @NonNull
  public static ObserverLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ObserverLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through ViewDataBinding with the observer_line layout ID, which yields the
    // binding object for that layout.
    return ViewDataBinding.<ObserverLineBinding>inflateInternal(inflater, R.layout.observer_line, root, attachToRoot, component);
  }

  @NonNull
  public static ObserverLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ObserverLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ObserverLineBinding>inflateInternal(inflater, R.layout.observer_line, null, false, component);
  }

  /**
   * Binds an already inflated observer_line view using the default component.
   */
  public static ObserverLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ObserverLineBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of binding against the observer_line layout ID is cast to this type.
    return (ObserverLineBinding)bind(component, view, R.layout.observer_line);
  }
}
