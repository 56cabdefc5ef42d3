package ru.evritia.app.eo.data.model

/**
 * All fields have defaults, so it can be built empty.
 */
data class CommissionMemberRequest(
    var fullname: String = "", // строка с ФИО
    var status: Int = 0,
    var is_present: Boolean = false // true, если участник на месте
)
