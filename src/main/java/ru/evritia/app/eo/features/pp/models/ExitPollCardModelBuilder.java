/*
 * Declares the chainable setters that configure one exit-poll card for an Epoxy controller: stable
 * id, layout, four lifecycle listeners, span size and two Kotlin callbacks. Each method returns
 * the builder, so calls can be chained in any order.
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

@EpoxyBuildScope
public interface ExitPollCardModelBuilder {

    ExitPollCardModelBuilder id(long id);

    ExitPollCardModelBuilder id(Number... ids);

    ExitPollCardModelBuilder id(long id1, long id2);

    ExitPollCardModelBuilder id(CharSequence key);

    ExitPollCardModelBuilder id(CharSequence key, CharSequence... otherKeys);

    ExitPollCardModelBuilder id(CharSequence key, long id);

    /**
     * Replaces the card's default layout resource with layoutRes.
     */
    ExitPollCardModelBuilder layout(int layoutRes);

    ExitPollCardModelBuilder onBind(OnModelBoundListener<ExitPollCardModel_, ExitPollCardModel.VH> listener);

    ExitPollCardModelBuilder onUnbind(OnModelUnboundListener<ExitPollCardModel_, ExitPollCardModel.VH> listener);

    ExitPollCardModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<ExitPollCardModel_, ExitPollCardModel.VH> listener);

    ExitPollCardModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ExitPollCardModel_, ExitPollCardModel.VH> listener);

    ExitPollCardModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    ExitPollCardModelBuilder name(String name);

    /**
     * surveyListener and summaryListener are set independently, each as a no-argument Kotlin
     * function returning Unit.
     */
    ExitPollCardModelBuilder surveyListener(Function0<Unit> surveyListener);

    ExitPollCardModelBuilder summaryListener(Function0<Unit> summaryListener);
}
