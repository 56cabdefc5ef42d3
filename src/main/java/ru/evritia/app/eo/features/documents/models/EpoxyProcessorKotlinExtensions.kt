/*
 * Kotlin DSL helpers: each function creates a fresh model, runs the caller's builder block on it,
 * then adds it to the collector, so items keep call order.
 */
package ru.evritia.app.eo.features.documents.models

import com.airbnb.epoxy.ModelCollector

// region DocumentCardModel
fun ModelCollector.documentCard(modelInitializer: DocumentCardModelBuilder.() -> Unit) {
  add(
    DocumentCardModel_().apply {
      modelInitializer()
    }
  )
}
// endregion

// region HeaderModel
fun ModelCollector.header(modelInitializer: HeaderModelBuilder.() -> Unit) {
  add(
    HeaderModel_().apply {
      modelInitializer()
    }
  )
}
// endregion
