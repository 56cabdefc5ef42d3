/*
 * Declares the chainable setters for an observer-ready card model, and every method returns the
 * builder type so calls can be strung together before the model is added. ObserverReadyCardModel_
 * implements it, and the four lifecycle hooks are typed on that class and its VH holder.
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

import ru.evritia.app.eo.data.db.PollingPlaceAggregator;

@EpoxyBuildScope
public interface ObserverReadyCardModelBuilder {

    /**
     * The id overloads are alternative ways to give the model its identity, and a later id call
     * replaces the one set before it.
     */
    ObserverReadyCardModelBuilder id(long id1, long id2);

    ObserverReadyCardModelBuilder id(long id);

    ObserverReadyCardModelBuilder id(CharSequence key);

    ObserverReadyCardModelBuilder id(CharSequence key, CharSequence... otherKeys);

    ObserverReadyCardModelBuilder id(CharSequence key, long id);

    ObserverReadyCardModelBuilder id(Number... ids);

    ObserverReadyCardModelBuilder layout(int layoutRes);

    ObserverReadyCardModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * The value set here takes part in equals and hashCode of ObserverReadyCardModel_, so a
     * different aggregator makes the card count as changed.
     */
    ObserverReadyCardModelBuilder placeAggregator(PollingPlaceAggregator placeAggregator);

    ObserverReadyCardModelBuilder listener(Function0<Unit> listener);

    ObserverReadyCardModelBuilder onBind(
            OnModelBoundListener<ObserverReadyCardModel_, ObserverReadyCardModel.VH> listener);

    ObserverReadyCardModelBuilder onUnbind(
            OnModelUnboundListener<ObserverReadyCardModel_, ObserverReadyCardModel.VH> listener);

    ObserverReadyCardModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ObserverReadyCardModel_, ObserverReadyCardModel.VH>
            listener);

    ObserverReadyCardModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ObserverReadyCardModel_, ObserverReadyCardModel.VH> listener);
}
