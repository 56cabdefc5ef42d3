/*
 * Room data-access interface for the app's local store of polling places, elections, messages,
 * observers, commission members, protocol copies, profiles and questions. Many polling-place
 * queries take pp_id with a default read from PollingPlacePref.currentPollingPlaceId. Kotlin
 * evaluates that default at each call, so a returned Flow stays bound to the polling place that
 * was current when it was created. Flow queries re-emit whenever Room sees their tables change,
 * while the other functions run once. Most inserts use REPLACE, so a row with an existing primary
 * key is overwritten rather than rejected.
 */
package ru.evritia.app.eo.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import ru.evritia.app.eo.features.pp.PollingPlacePref

@Dao
interface AppDao {

    /**
     * Newest messages come first; the flow re-emits on any change to messages_table, including
     * read-state updates.
     */
    @Query("SELECT * FROM messages_table WHERE pp_id = :pp_id ORDER BY date DESC")
    fun getMessagesFlow(pp_id: Long = PollingPlacePref.currentPollingPlaceId): Flow<List<MessageEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun createMessages(messages: List<MessageEntity>)

    /**
     * This is not suspend. The builder in AppDatabase does not allow main-thread queries, so Room
     * throws if this or the other non-suspend writes run on the main thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun createMessage(message: MessageEntity)

    /**
     * REPLACE resolves a unique-constraint clash during the update by replacing the clashing row;
     * a message whose key is absent changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMessage(message: MessageEntity)

    /**
     * Returns rows for every polling place, so one election id can appear once per polling place.
     */
    @Query("select * from election_table")
    suspend fun getAllElections(): List<ElectionEntity>

    /**
     * Both values are needed because election_table's primary key is the pair id and pp_id.
     */
    @Query("SELECT * from election_table where id = :electionId AND pp_id = :pp_id")
    suspend fun getElection(electionId: Long, pp_id: Long = PollingPlacePref.currentPollingPlaceId): ElectionEntity

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun createElection(entity: ElectionEntity)

    @Update
    suspend fun updateElection(election: ElectionEntity)

    @Query("select * from polling_place_table WHERE id = :id")
    suspend fun getCurrentPollingPlace(id: Long = PollingPlacePref.currentPollingPlaceId): PollingPlaceEntity

    @Query("select * from polling_place_table")
    suspend fun getPollingPlaceList(): List<PollingPlaceEntity>

    // simply return all PPs
    @Query("select * from polling_place_table")
    fun getPollingPlacesFlow(): Flow<List<PollingPlaceEntity>>

    /**
     * Emits null while no polling place has this id, and again if that row is deleted.
     */
    @Query("select * from polling_place_table WHERE id = :id")
    fun getPollingPlaceFlow(id: Long): Flow<PollingPlaceEntity?>

    /**
     * Each count is a correlated subquery per polling place row. observer_count counts observer
     * rows, not their quantity, and message_count counts messages whose is_read is not 1; a NULL
     * is_read is not counted. For example, three observer rows and messages with is_read 0, 0 and
     * 1 give 3 and 2. The flow re-emits when any of the three tables changes.
     */
    @Query("select pp.*, " +
            "(select count(*) from third_party_observer_table tpo WHERE tpo.pp_id = pp.id) as observer_count, " +
            "(select count(*) from messages_table msg WHERE msg.pp_id = pp.id AND msg.is_read != 1) as message_count " +
            "from polling_place_table pp")
    fun getPollingPlaceAggregatorsFlow(): Flow<List<PollingPlaceAggregator>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun createPollingPlace(entity: PollingPlaceEntity)

    @Update
    suspend fun updatePollingPlace(pollingPlace: PollingPlaceEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun createOrganization(entity: OrganizationEntity)

    @Query("select * from organization_table")
    suspend fun getOrganizations(): List<OrganizationEntity>


    @Query("select * from third_party_observer_table WHERE pp_id = :pp_id")
    fun getThirdPartyObserversFlow(pp_id: Long = PollingPlacePref.currentPollingPlaceId): Flow<List<ThirdPartyObserverEntity>>


    /**
     * One-shot counterpart of getThirdPartyObserversFlow, with the same pp_id default.
     */
    @Query("select * from third_party_observer_table WHERE pp_id = :pp_id")
    suspend fun getThirdPartyObservers(pp_id: Long = PollingPlacePref.currentPollingPlaceId): List<ThirdPartyObserverEntity>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun createThirdPartyObservers(entities: List<ThirdPartyObserverEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun createThirdPartyObserver(entity: ThirdPartyObserverEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun createMember(entity: MemberEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun createMembers(entities: List<MemberEntity>)

    @Update
    suspend fun updateMember(entity: MemberEntity)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun createProtocolCopy(entity: ProtocolCopyEntity)


    @Update
    fun updateProtocolCopy(entity: ProtocolCopyEntity)

    /**
     * Members whose active is not 1 are left out.
     */
    @Query("select * from member_table WHERE pp_id = :pp_id AND active = 1")
    fun getCommissionMembersFlow(pp_id: Long = PollingPlacePref.currentPollingPlaceId): Flow<List<MemberEntity>>


    /**
     * Keyed by pp_id rather than by a profile id, and unlike the other pp_id queries this
     * parameter has no default.
     */
    @Query("select * from profile_table WHERE pp_id = :pp_id")
    suspend fun getProfileById(pp_id: Long): ProfileEntity


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun createProfile(entity: ProfileEntity)

    @Update
    suspend fun updateProfile(entity: ProfileEntity)

    /**
     * Stores the quantity of third-party observers. Only the row matching id, type and pp_id
     * together is changed.
     */
    @Query("UPDATE third_party_observer_table SET quantity = :quantity WHERE id = :id AND type = :type AND pp_id = :pp_id")
    fun update(pp_id: Long = PollingPlacePref.currentPollingPlaceId, quantity: Long, id: Long, type: String)


    // получение всех вопросов
    @Query("select * from question_table")
    fun getQuestionsFlow(): Flow<List<QuestionEntity>>

    // сохранение вопроса
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun createQuestion(entity: QuestionEntity)

    // обновление вопроса
    @Update
    fun updateQuestion(entity: QuestionEntity)


    // обновление ответа на вопрос
    @Query("UPDATE question_table SET answer = :answerIndex, isCorrect = :correctAnswerIndex WHERE id = :questionId")
    fun updateQuestionById(questionId: Int, answerIndex: Int, correctAnswerIndex: Int)


}
