/*
 * Converts AuthResponse objects to and from JSON with Moshi, handing each of the twelve keys to a
 * child adapter built once from the Moshi instance. fromJson gathers values into locals and
 * records in a bit mask which defaulted properties appeared. If all of them appeared, it calls the
 * primary constructor. Otherwise it calls the Kotlin default-argument constructor, which it finds
 * by reflection and caches in constructorRef. toJson writes every property back under the same
 * keys.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class AuthResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AuthResponse>() {
  /**
   * The position of each name is the index selectName returns in fromJson, so the when branches
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success",
      "access_token", "token_type", "observer", "elections", "polling_places", "parties",
      "public_organizations", "bulletins", "offence_types", "max_time_difference", "examination")

  /**
   * The nullable adapters (String?, ObserverInfo?, Int?) pass JSON null through. fromJson
   * null-checks the results of the other adapters.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "access_token")

  private val nullableObserverInfoAdapter: JsonAdapter<ObserverInfo?> =
      moshi.adapter(ObserverInfo::class.java, emptySet(), "observer")

  /**
   * Types.newParameterizedType builds List<Election> as a runtime Type, so Moshi supplies a list
   * adapter with Election elements. The other list fields repeat this for their own element type.
   */
  private val listOfElectionAdapter: JsonAdapter<List<Election>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Election::class.java), emptySet(),
      "elections")

  private val listOfPollingPlaceAdapter: JsonAdapter<List<PollingPlace>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PollingPlace::class.java),
      emptySet(), "polling_places")

  private val listOfPartyInfoAdapter: JsonAdapter<List<PartyInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PartyInfo::class.java),
      emptySet(), "parties")

  private val listOfPublicOrganizationAdapter: JsonAdapter<List<PublicOrganization>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PublicOrganization::class.java),
      emptySet(), "public_organizations")

  private val listOfBulletinAdapter: JsonAdapter<List<Bulletin>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Bulletin::class.java),
      emptySet(), "bulletins")

  private val listOfOffenceTypeAdapter: JsonAdapter<List<OffenceType>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OffenceType::class.java),
      emptySet(), "offence_types")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "max_time_difference")

  private val listOfQuestionAdapter: JsonAdapter<List<Question>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Question::class.java), emptySet(),
      "examination")

  @Volatile
  private var constructorRef: Constructor<AuthResponse>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AuthResponse").append(')') }

  override fun fromJson(reader: JsonReader): AuthResponse {
    reader.beginObject()
    // Each property starts as null so an absent key stays distinguishable. success is boxed for
    // the same reason.
    var success: Boolean? = null
    var access_token: String? = null
    var token_type: String? = null
    var observer: ObserverInfo? = null
    var elections: List<Election>? = null
    var polling_places: List<PollingPlace>? = null
    var parties: List<PartyInfo>? = null
    var public_organizations: List<PublicOrganization>? = null
    var bulletins: List<Bulletin>? = null
    var offence_types: List<OffenceType>? = null
    var max_time_difference: Int? = null
    var examination: List<Question>? = null
    // All bits start set. Each branch for a property with a default clears its bit, from observer
    // at bit 3 to examination at bit 11. Bits still set tell the default constructor which
    // arguments to replace.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their values, so extra fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null fails here through unexpectedNull. An absent success key is reported
          // later through missingProperty.
          success = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("success", "success", reader)
        }
        // access_token, token_type and max_time_difference clear no mask bit, so they are passed
        // as read, or as null when absent. A repeated key overwrites the earlier value.
        1 -> access_token = nullableStringAdapter.fromJson(reader)
        2 -> token_type = nullableStringAdapter.fromJson(reader)
        3 -> {
          observer = nullableObserverInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          // A JSON null list throws. An absent list is left to the default, because only a present
          // key clears the bit.
          elections = listOfElectionAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("elections", "elections", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          polling_places = listOfPollingPlaceAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("polling_places", "polling_places", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          parties = listOfPartyInfoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("parties", "parties", reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          public_organizations = listOfPublicOrganizationAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("public_organizations", "public_organizations", reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          bulletins = listOfBulletinAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("bulletins", "bulletins", reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          offence_types = listOfOffenceTypeAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("offence_types", "offence_types", reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> max_time_difference = nullableIntAdapter.fromJson(reader)
        11 -> {
          examination = listOfQuestionAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("examination", "examination", reader)
          mask0 = mask0 and 0x00000800.inv()
        }
      }
    }
    reader.endObject()
    // All properties with default values were present: use the primary constructor directly
    if (mask0 == 0xfffff407.toInt()) {
      return AuthResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        access_token = access_token,
        token_type = token_type,
        observer = observer,
        elections = elections as List<Election>,
        polling_places = polling_places as List<PollingPlace>,
        parties = parties as List<PartyInfo>,
        public_organizations = public_organizations as List<PublicOrganization>,
        bulletins = bulletins as List<Bulletin>,
        offence_types = offence_types as List<OffenceType>,
        max_time_difference = max_time_difference,
        examination = examination as List<Question>
      )
    } else {
      // The parameters mirror the primary constructor, followed by the Int mask and
      // DefaultConstructorMarker that Kotlin appends. Any change to AuthResponse's parameters must
      // be matched here and in newInstance.
      val localConstructor: Constructor<AuthResponse> = this.constructorRef ?:
          AuthResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, ObserverInfo::class.java,
          List::class.java, List::class.java, List::class.java, List::class.java,
          List::class.java, List::class.java, Int::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Absent properties arrive as null, and the constructor replaces them with defaults because
      // their mask bits are still set. The trailing null fills the marker slot.
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          access_token,
          token_type,
          observer,
          elections,
          polling_places,
          parties,
          public_organizations,
          bulletins,
          offence_types,
          max_time_difference,
          examination,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AuthResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in the same order as options, including nulls from the nullable adapters.
    // Whether those nulls appear in the output depends on the writer's serializeNulls setting.
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("access_token")
    nullableStringAdapter.toJson(writer, value_.access_token)
    writer.name("token_type")
    nullableStringAdapter.toJson(writer, value_.token_type)
    writer.name("observer")
    nullableObserverInfoAdapter.toJson(writer, value_.observer)
    writer.name("elections")
    listOfElectionAdapter.toJson(writer, value_.elections)
    writer.name("polling_places")
    listOfPollingPlaceAdapter.toJson(writer, value_.polling_places)
    writer.name("parties")
    listOfPartyInfoAdapter.toJson(writer, value_.parties)
    writer.name("public_organizations")
    listOfPublicOrganizationAdapter.toJson(writer, value_.public_organizations)
    writer.name("bulletins")
    listOfBulletinAdapter.toJson(writer, value_.bulletins)
    writer.name("offence_types")
    listOfOffenceTypeAdapter.toJson(writer, value_.offence_types)
    writer.name("max_time_difference")
    nullableIntAdapter.toJson(writer, value_.max_time_difference)
    writer.name("examination")
    listOfQuestionAdapter.toJson(writer, value_.examination)
    writer.endObject()
  }
}
