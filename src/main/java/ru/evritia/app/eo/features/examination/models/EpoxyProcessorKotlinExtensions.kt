/*
 * Kotlin builder helpers: each creates a generated Epoxy model, applies the caller's settings and
 * adds it to the collector.
 */
package ru.evritia.app.eo.features.examination.models

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.questionHeader(modelInitializer: QuestionHeaderModelBuilder.() -> Unit) {
  add(QuestionHeaderModel_().apply(modelInitializer))
}

fun ModelCollector.answerLine(modelInitializer: AnswerLineModelBuilder.() -> Unit) {
  add(AnswerLineModel_().apply(modelInitializer))
}
