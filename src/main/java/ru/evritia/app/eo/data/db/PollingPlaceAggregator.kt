/*
 * Room query result that embeds one PollingPlaceEntity's columns. Each @Relation loads rows of
 * another table whose pp_id equals the polling place's id. profile receives a single row, while
 * messages, elections, protocol copies, members and observers are lists.
 */
package ru.evritia.app.eo.data.db

import androidx.room.Embedded
import androidx.room.Relation

data class PollingPlaceAggregator(
    @Embedded
    val pollingPlace: PollingPlaceEntity,

    @Relation(parentColumn = "id", entityColumn = "pp_id")
    val profile: ProfileEntity,

    @Relation(parentColumn = "id", entityColumn = "pp_id")
    val messages: List<MessageEntity>,

    @Relation(parentColumn = "id", entityColumn = "pp_id")
    val elections: List<ElectionEntity>,

    @Relation(parentColumn = "id", entityColumn = "pp_id")
    val protocol: List<ProtocolCopyEntity>,

    @Relation(parentColumn = "id", entityColumn = "pp_id")
    val members: List<MemberEntity>,

    @Relation(parentColumn = "id", entityColumn = "pp_id")
    val thirdPartyObservers: List<ThirdPartyObserverEntity>
)
