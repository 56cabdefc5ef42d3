/*
 * Concrete Epoxy model for a bulletin card: on top of BulletinCardModel it stores the name,
 * subtitle, icon, callback and four optional lifecycle listeners, with chainable setters and plain
 * getters. Each card-specific setter calls onMutation() before writing, so Epoxy can reject
 * changes once the model belongs to a controller. addTo records the model's state, and
 * handlePreBind and handlePostBind check the current hashCode against that record; hashCode covers
 * every field of this class. reset clears all of them so the instance can be configured again.
 */
package ru.evritia.app.eo.features.pp.models;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class BulletinCardModel_ extends BulletinCardModel implements GeneratedModel<BulletinCardModel.VH>, BulletinCardModelBuilder {
  /**
   * Each listener may be null, in which case the matching hook below skips it and only the base
   * behaviour runs.
   */
  private OnModelBoundListener<BulletinCardModel_, BulletinCardModel.VH> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<BulletinCardModel_, BulletinCardModel.VH> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<BulletinCardModel_, BulletinCardModel.VH> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<BulletinCardModel_, BulletinCardModel.VH> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The model is added first, then addWithDebugValidation records the state that the pre- and
    // post-bind checks compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final BulletinCardModel.VH object, final int position) {

    // Any setter call between adding and binding shows up here, reported with this message and the
    // adapter position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public void handlePostBind(final BulletinCardModel.VH object, int position) {
    // The bound listener runs before the check below, so a listener that changes the model is
    // reported as a change during the bind call.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }

    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public BulletinCardModel_ onBind(
      OnModelBoundListener<BulletinCardModel_, BulletinCardModel.VH> listener) {
    // onMutation() runs before the assignment, so a rejected change leaves the old listener in
    // place.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(BulletinCardModel.VH object) {
    // The base unbind runs first and the listener second, the reverse of the visibility hooks
    // below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public BulletinCardModel_ onUnbind(
      OnModelUnboundListener<BulletinCardModel_, BulletinCardModel.VH> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, BulletinCardModel.VH object) {
    // Both visibility hooks tell the listener first and the base model second, passing this model,
    // the holder and the raw values through unchanged.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public BulletinCardModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<BulletinCardModel_, BulletinCardModel.VH> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, BulletinCardModel.VH object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public BulletinCardModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<BulletinCardModel_, BulletinCardModel.VH> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public BulletinCardModel_ name(String name) {
    onMutation();
    this.name = name;
    return this;
  }

  public String name() {
    return name;
  }

  @Override
  public BulletinCardModel_ subTitle(String subTitle) {
    onMutation();
    this.subTitle = subTitle;
    return this;
  }

  public String subTitle() {
    return subTitle;
  }

  @Override
  public BulletinCardModel_ icon(int icon) {
    onMutation();
    // icon is read and written through the base class's getIcon and setIcon rather than a field
    // here; reset writes 0 through the same setter.
    super.setIcon(icon);
    return this;
  }

  public int icon() {
    return super.getIcon();
  }

  @Override
  public BulletinCardModel_ callback(Function0<Unit> callback) {
    onMutation();
    this.callback = callback;
    return this;
  }

  public Function0<Unit> callback() {
    return callback;
  }


  @Override
  public BulletinCardModel_ id(long id) {
    // The id, layout, span-size and show/hide overloads forward to EpoxyModel and return this as
    // BulletinCardModel_, so a chain can continue with card-specific setters.
    super.id(id);
    return this;
  }

  @Override
  public BulletinCardModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BulletinCardModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BulletinCardModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BulletinCardModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public BulletinCardModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BulletinCardModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BulletinCardModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public BulletinCardModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BulletinCardModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BulletinCardModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected BulletinCardModel.VH createNewHolder(ViewParent parent) {
    // The parent is not used; a new VH is returned each time Epoxy needs a holder.
    return new BulletinCardModel.VH();
  }

  @Override
  public BulletinCardModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.name = null;
    this.subTitle = null;
    super.setIcon(0);
    this.callback = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BulletinCardModel_)) return false;
    if (!super.equals(o)) return false;
    BulletinCardModel_ that = (BulletinCardModel_) o;
    // Listeners count only by whether they are set, so two models holding different non-null
    // listeners of the same kind are equal and a new listener alone does not make the diff see a
    // change.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (name != null ? !name.equals(that.name) : that.name != null) {
      return false;
    }
    if (subTitle != null ? !subTitle.equals(that.subTitle) : that.subTitle != null) {
      return false;
    }
    if (getIcon() != that.getIcon()) {
      return false;
    }
    // Unlike the listeners, callback is compared with equals, so a new callback object not equal
    // to the old one makes the models differ.
    if (callback != null ? !callback.equals(that.callback) : that.callback != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals, with each listener adding 1 if set and 0 if not; with super.hashCode() = 2
    // and only the bound listener set, this step gives 31 * 2 + 1 = 63.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (subTitle != null ? subTitle.hashCode() : 0);
    result = 31 * result + getIcon();
    result = 31 * result + (callback != null ? callback.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // callback and the listeners are left out, and the base model's text follows the closing
    // brace.
    return "BulletinCardModel_{" +
        "name=" + name +
        ", subTitle=" + subTitle +
        ", icon=" + getIcon() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout() has set another resource.
    return ru.evritia.app.eo.R.layout.item_bulletin_card;
  }
}
