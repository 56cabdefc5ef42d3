package ru.evritia.app.eo.data.db

/**
 * Bundles one polling place with its profile and related lists; equality compares every list
 * element by element.
 */
data class PollingPlaceAggregator(
    val pollingPlace: PollingPlaceEntity,

    val profile: ProfileEntity,

    val messages: List<MessageEntity>,

    val elections: List<ElectionEntity>,

    val protocol: List<ProtocolCopyEntity>,

    val members: List<MemberEntity>,

    val thirdPartyObservers: List<ThirdPartyObserverEntity>
)
