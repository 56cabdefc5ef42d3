/*
 * Creates a message card model, applies the caller's settings, then adds it to the collector.
 */
package ru.evritia.app.eo.features.messages.model

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.messageCard(modelInitializer: MessageCardModelBuilder.() -> Unit) {
    val model = MessageCardModel_()
    // Settings are applied before add, so the collector receives a configured model.
    model.modelInitializer()
    add(model)
}
