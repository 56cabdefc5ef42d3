/*
 * Declares the chainable setters that configure one bulletin card for an Epoxy controller. They
 * cover the stable id, the layout, four lifecycle listeners and span size, plus the card's name,
 * subtitle, icon and click callback. Every method returns the builder, so calls can be chained in
 * any order. BulletinCardModel_ implements all of them and returns itself.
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
public interface BulletinCardModelBuilder {

    BulletinCardModelBuilder id(long id);

    /**
     * The id overloads are alternative ways to form the one stable id Epoxy uses to match this
     * card across rebuilds.
     */
    BulletinCardModelBuilder id(Number... ids);

    BulletinCardModelBuilder id(long id1, long id2);

    BulletinCardModelBuilder id(CharSequence key);

    BulletinCardModelBuilder id(CharSequence key, CharSequence... otherKeys);

    BulletinCardModelBuilder id(CharSequence key, long id);

    BulletinCardModelBuilder layout(int layoutRes);

    BulletinCardModelBuilder onBind(OnModelBoundListener<BulletinCardModel_, BulletinCardModel.VH> listener);

    BulletinCardModelBuilder onUnbind(OnModelUnboundListener<BulletinCardModel_, BulletinCardModel.VH> listener);

    BulletinCardModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<BulletinCardModel_, BulletinCardModel.VH> listener);

    BulletinCardModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<BulletinCardModel_, BulletinCardModel.VH> listener);

    BulletinCardModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    BulletinCardModelBuilder name(String name);

    BulletinCardModelBuilder subTitle(String subtitle);

    BulletinCardModelBuilder icon(int icon);

    /**
     * Takes a Kotlin no-argument function returning Unit, so Kotlin callers can pass a lambda
     * directly.
     */
    BulletinCardModelBuilder callback(Function0<Unit> callback);
}
