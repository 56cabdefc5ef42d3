/*
 * Gives four ways to get a bulletin_line binding. The inflate overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads, which call inflateInternal with
 * the bulletin_line layout. bind does the same for a view that is already inflated. The object
 * returned is whatever concrete binding the data-binding runtime maps to that layout. Callers then
 * give it a BulletinLine through setLine and read it back through getLine.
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
import ru.evritia.app.eo.data.model.BulletinLine;

/**
 * Data-binding base for bulletin_line, one editable line of a bulletin's results. setLine is
 * implemented by a subclass, and the views are fixed at construction.
 */
public abstract class BulletinLineBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView name;

  @NonNull
  public final EditText value;

  /**
   * The line last passed to setLine, null until then; getLine returns it as it is, with no copy.
   */
  @Bindable
  protected BulletinLine mLine;

  /**
   * The four views arrive already found and are stored once, which is why they can be final;
   * _bindingComponent and _localFieldCount go straight to ViewDataBinding.
   */
  protected BulletinLineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, ConstraintLayout content, TextView name, EditText value) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.content = content;
    this.name = name;
    this.value = value;
  }

  public abstract void setLine(@Nullable BulletinLine line);

  @Nullable
  public BulletinLine getLine() {
    return mLine;
  }

  /**
   * With attachToRoot true the inflated row is added to root; with false, root only supplies
   * layout parameters and the caller adds the row.
   */
  @NonNull
  public static BulletinLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BulletinLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BulletinLineBinding>inflateInternal(inflater, R.layout.bulletin_line, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attaches nothing, so the caller must place the returned root view
   * itself.
   */
  @NonNull
  public static BulletinLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BulletinLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BulletinLineBinding>inflateInternal(inflater, R.layout.bulletin_line, null, false, component);
  }

  @NonNull
  public static BulletinLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BulletinLineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from bulletin_line.
    return (BulletinLineBinding)bind(component, view, R.layout.bulletin_line);
  }
}
