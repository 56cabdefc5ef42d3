/*
 * Declares the chainable setters for a polling-place card model, and every method returns the
 * builder type so calls can be strung together. Besides the id, layout and span setters it carries
 * a PollingPlaceEntity, a long currentPollingPlaceId and a Function0 callback. The lifecycle hooks
 * are typed on PollingPlaceCardModel_ and its VH holder.
 */
package ru.evritia.app.eo.features.pp.models;

import com.airbnb.epoxy.EpoxyBuildScope;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ru.evritia.app.eo.data.db.PollingPlaceEntity;

@EpoxyBuildScope
public interface PollingPlaceCardModelBuilder {

    /**
     * These overloads are alternative ways to give the model its identity, and a later id call
     * replaces the one set before it.
     */
    PollingPlaceCardModelBuilder id(long id1, long id2);

    PollingPlaceCardModelBuilder id(long id);

    PollingPlaceCardModelBuilder id(CharSequence key);

    PollingPlaceCardModelBuilder id(CharSequence key, CharSequence... otherKeys);

    PollingPlaceCardModelBuilder id(CharSequence key, long id);

    PollingPlaceCardModelBuilder id(Number... ids);

    PollingPlaceCardModelBuilder layout(int layoutRes);

    PollingPlaceCardModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    PollingPlaceCardModelBuilder pollingPlace(PollingPlaceEntity pollingPlace);

    /**
     * Takes a primitive long, so this value can never be null, unlike pollingPlace.
     */
    PollingPlaceCardModelBuilder currentPollingPlaceId(long currentPollingPlaceId);

    /**
     * The callback is a no-argument Function0 returning Unit, the Kotlin form of a plain action
     * with no result.
     */
    PollingPlaceCardModelBuilder callback(Function0<Unit> callback);

    PollingPlaceCardModelBuilder onBind(
            OnModelBoundListener<PollingPlaceCardModel_, PollingPlaceCardModel.VH> listener);

    PollingPlaceCardModelBuilder onUnbind(
            OnModelUnboundListener<PollingPlaceCardModel_, PollingPlaceCardModel.VH> listener);

    PollingPlaceCardModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<PollingPlaceCardModel_, PollingPlaceCardModel.VH>
            listener);

    PollingPlaceCardModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<PollingPlaceCardModel_, PollingPlaceCardModel.VH> listener);
}
