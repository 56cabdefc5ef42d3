/*
 * Lookup tables that turn numeric election target codes and member position codes into Russian
 * labels, and target codes into drawable icon ids.
 */
package ru.evritia.app.eo.data.model

import ru.evritia.app.eo.R

val electionDictionary = mapOf(
    1 to "Зак. собрание",
    2 to "Гор. дума",
    3 to "выборы главы АЦ",
    4 to "ВДЛ",
    5 to "ОМСУ",
    6 to "Президент РФ",
    11 to "довыборы в ГД"
)

/**
 * Codes 5 and 6 map to -1 instead of a drawable id, so callers must check for -1 before loading an
 * icon; code 11 reuses the code 4 icon.
 */
val electionDictionaryIcon = mapOf(
    1 to R.drawable.ic_target1,
    2 to R.drawable.ic_target2,
    3 to R.drawable.ic_target3,
    4 to R.drawable.ic_target4,
    5 to -1,
    6 to -1,
    11 to R.drawable.ic_target4
)

val membersPosition = mapOf(
    1 to "председатель",
    2 to "заместитель председателя",
    3 to "секретарь",
    4 to "член с правом решающего голоса",
    5 to "резерв"
)
