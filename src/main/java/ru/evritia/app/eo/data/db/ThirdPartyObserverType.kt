/*
 * Observer categories, parcelled by constant name, so renaming one changes that format.
 */
package ru.evritia.app.eo.data.db

@Suppress("EnumEntryName")
enum class ThirdPartyObserverType {
    Header,
    Candidate,
    Party,
    PublicOrganization
}
