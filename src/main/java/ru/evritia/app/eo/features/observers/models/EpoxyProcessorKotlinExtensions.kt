/*
 * Creates the generated card model, lets the caller's block set it up, then adds it to the
 * collector.
 */
package ru.evritia.app.eo.features.observers.models

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.commissionMemberCard(
    modelInitializer: CommissionMemberCardModelBuilder.() -> Unit
) {
    val model = CommissionMemberCardModel_()
    modelInitializer(model)
    add(model)
}
