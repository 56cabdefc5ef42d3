/*
 * Lets an Epoxy model collector add survey header and line models inline. Each function creates a
 * new model, applies the caller's initializer to it, then adds it.
 */
package ru.evritia.app.eo.features.exitpoll.models

import com.airbnb.epoxy.ModelCollector

public inline fun ModelCollector.exitPollSurveyHeader(modelInitializer: ExitPollSurveyHeaderModelBuilder.() -> Unit) {
  add(ExitPollSurveyHeaderModel_()
      .apply(modelInitializer))
}

public inline fun ModelCollector.exitPollSurveyLine(modelInitializer: ExitPollSurveyLineModelBuilder.() -> Unit) {
  add(ExitPollSurveyLineModel_()
      .apply(modelInitializer))
}
