/*
 * Gives each card model a builder-style entry point on Epoxy's ModelCollector. Each inline
 * function creates a fresh concrete model and runs the caller's block on it through that model's
 * builder interface to set its attributes. It then adds the configured model to the collector, so
 * rows appear in the order of the calls in a build block.
 */
package ru.evritia.app.eo.features.pp.models

import com.airbnb.epoxy.ModelCollector

// Builders that create, initialize and add the generated Epoxy models to a ModelCollector.

inline fun ModelCollector.bulletinCard(modelInitializer: BulletinCardModelBuilder.() -> Unit) {
  // apply finishes running the initializer before add is called, so the collector only ever
  // receives a model whose attributes the caller has already set.
  add(BulletinCardModel_().apply(modelInitializer))
}

inline fun ModelCollector.exitPollCard(modelInitializer: ExitPollCardModelBuilder.() -> Unit) {
  add(ExitPollCardModel_().apply(modelInitializer))
}

inline fun ModelCollector.messagesCard(modelInitializer: MessagesCardModelBuilder.() -> Unit) {
  add(MessagesCardModel_().apply(modelInitializer))
}

inline fun ModelCollector.observerReadyCard(modelInitializer: ObserverReadyCardModelBuilder.() -> Unit) {
  add(ObserverReadyCardModel_().apply(modelInitializer))
}

/**
 * Because each function is inline, its lambda body is copied into the call site instead of being
 * allocated as a separate function object.
 */
inline fun ModelCollector.pollingPlaceCard(modelInitializer: PollingPlaceCardModelBuilder.() -> Unit) {
  add(PollingPlaceCardModel_().apply(modelInitializer))
}

inline fun ModelCollector.pollingPlaceCommonCard(
    modelInitializer: PollingPlaceCommonCardModelBuilder.() -> Unit) {
  add(PollingPlaceCommonCardModel_().apply(modelInitializer))
}

inline fun ModelCollector.pollingPlaceExaminationCard(
    modelInitializer: PollingPlaceExaminationCardModelBuilder.() -> Unit) {
  add(PollingPlaceExaminationCardModel_().apply(modelInitializer))
}

inline fun ModelCollector.pollingPlaceInfoCard(
    modelInitializer: PollingPlaceInfoCardModelBuilder.() -> Unit) {
  add(PollingPlaceInfoCardModel_().apply(modelInitializer))
}

inline fun ModelCollector.pollingPlaceMembersCard(
    modelInitializer: PollingPlaceMembersCardModelBuilder.() -> Unit) {
  add(PollingPlaceMembersCardModel_().apply(modelInitializer))
}

inline fun ModelCollector.pollingPlaceObserversCard(
    modelInitializer: PollingPlaceObserversCardModelBuilder.() -> Unit) {
  add(PollingPlaceObserversCardModel_().apply(modelInitializer))
}

inline fun ModelCollector.protocolCopyCard(
    modelInitializer: ProtocolCopyCardModelBuilder.() -> Unit) {
  // Follows the same create, configure and add order as every builder above; only the model type
  // differs.
  add(ProtocolCopyCardModel_().apply(modelInitializer))
}
