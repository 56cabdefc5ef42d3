/*
 * Holds the state for an observer-ready card and plugs it into Epoxy's add, bind, unbind and
 * visibility calls: a PollingPlaceAggregator, a Function0 listener and up to four optional
 * lifecycle hooks. Each setter here first calls onMutation and then returns this, so chains keep
 * the concrete type. addTo records the model with debug validation, and handlePreBind and
 * handlePostBind then check that its hashCode has not moved since then, so every setter must run
 * before addTo. equals and hashCode tie these together: the hooks count only by presence, while
 * listener and placeAggregator count by value.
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

import ru.evritia.app.eo.R;
import ru.evritia.app.eo.data.db.PollingPlaceAggregator;

public class ObserverReadyCardModel_ extends ObserverReadyCardModel
        implements GeneratedModel<ObserverReadyCardModel.VH>, ObserverReadyCardModelBuilder {
    /**
     * Optional hooks, each null until its setter runs; equality and hashing look only at whether
     * each one is null, never at which instance is set.
     */
    private OnModelBoundListener<ObserverReadyCardModel_, ObserverReadyCardModel.VH> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ObserverReadyCardModel_, ObserverReadyCardModel.VH> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ObserverReadyCardModel_, ObserverReadyCardModel.VH> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ObserverReadyCardModel_, ObserverReadyCardModel.VH> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo puts the model into the controller, and addWithDebugValidation then lets
        // Epoxy note its state so validateStateHasNotChangedSinceAdded has something to compare
        // against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder,
            final ObserverReadyCardModel.VH object, final int position) {
        // Runs before binding, so a setter that altered state after addTo shows up here as a
        // hashCode change and is reported with this message and the position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final ObserverReadyCardModel.VH object, int position) {
        // The bound hook runs before the second check, so a hook that changes this model during
        // binding is caught by that check.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public ObserverReadyCardModel_ onBind(
            OnModelBoundListener<ObserverReadyCardModel_, ObserverReadyCardModel.VH> listener) {
        // onMutation comes before the assignment so that Epoxy sees the change attempt before the
        // field is replaced.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(ObserverReadyCardModel.VH object) {
        // The base unbind runs first and the unbound hook after it.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public ObserverReadyCardModel_ onUnbind(
            OnModelUnboundListener<ObserverReadyCardModel_, ObserverReadyCardModel.VH> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, final ObserverReadyCardModel.VH object) {
        // In both visibility callbacks the hook sees the event before the base class handles it.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public ObserverReadyCardModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ObserverReadyCardModel_, ObserverReadyCardModel.VH> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, final ObserverReadyCardModel.VH object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public ObserverReadyCardModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<ObserverReadyCardModel_, ObserverReadyCardModel.VH> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public ObserverReadyCardModel_ listener(Function0<Unit> listener) {
        onMutation();
        this.listener = listener;
        return this;
    }

    /**
     * Plain getters for the fields inherited from ObserverReadyCardModel; unlike the setters they
     * make no mutation check.
     */
    public Function0<Unit> listener() {
        return listener;
    }

    @Override
    public ObserverReadyCardModel_ placeAggregator(PollingPlaceAggregator placeAggregator) {
        onMutation();
        this.placeAggregator = placeAggregator;
        return this;
    }

    public PollingPlaceAggregator placeAggregator() {
        return placeAggregator;
    }

    @Override
    public ObserverReadyCardModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ObserverReadyCardModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ObserverReadyCardModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ObserverReadyCardModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ObserverReadyCardModel_ id(CharSequence key1, CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public ObserverReadyCardModel_ id(CharSequence key, long id1) {
        super.id(key, id1);
        return this;
    }

    @Override
    public ObserverReadyCardModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ObserverReadyCardModel_ spanSizeOverride(
            EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ObserverReadyCardModel_ show() {
        super.show();
        return this;
    }

    @Override
    public ObserverReadyCardModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ObserverReadyCardModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected ObserverReadyCardModel.VH createNewHolder(ViewParent parent) {
        return new ObserverReadyCardModel.VH();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.item_observer_ready;
    }

    @Override
    public ObserverReadyCardModel_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.listener = null;
        this.placeAggregator = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ObserverReadyCardModel_)) {
            return false;
        }
        // The inherited state is checked first, so the comparisons below run only for models
        // already equal at that level.
        if (!super.equals(o)) {
            return false;
        }
        ObserverReadyCardModel_ that = (ObserverReadyCardModel_) o;
        // Two models whose bound hooks are different non-null instances are still equal here, so
        // swapping one hook for another alone does not count as a change.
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
        if (listener != null ? !listener.equals(that.listener) : that.listener != null) {
            return false;
        }
        if (placeAggregator != null ? !placeAggregator.equals(that.placeAggregator) : that.placeAggregator != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each presence flag adds 1 or 0; with base hash h and only the bound hook set, the four
        // steps give 31⁴·h + 31³ = 923521h + 29791, with ordinary int overflow.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (listener != null ? listener.hashCode() : 0);
        result = 31 * result + (placeAggregator != null ? placeAggregator.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ObserverReadyCardModel_{"
                + "placeAggregator=" + placeAggregator
                + "}"
                + super.toString();
    }
}
