/*
 * Converts StatusResponse to and from JSON with Moshi by delegating each field to an adapter for
 * its type. fromJson reads the keys of one object in any order, matching each against a fixed name
 * table, and holds the values in local nullable variables. A bit mask records which optional
 * fields were present. If every tracked field was present, the primary constructor is called
 * directly; otherwise the Kotlin constructor that fills default arguments is found by reflection,
 * cached in constructorRef and called with the mask. toJson always writes the same sixteen keys in
 * that same table order.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Class for JSON serialization and deserialization of [StatusResponse] model class.
 */
class StatusResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StatusResponse>() {

    /**
     * selectName returns the position of a key in this list, or -1 for an unknown key, so the when
     * branches in fromJson must keep the same numbering: "opened" is 0 and "success" is 15.
     */
    private val options = JsonReader.Options.of(
        "opened", "closed", "turnout",
        "reversed_turnout", "final_turnout", "votingresults",
        "bulletins_without_results", "bulletins_with_results", "exitpoll",
        "too_far", "name", "bulletin_not_found",
        "results_already_present", "protocol_validation_failed",
        "id", "success",
    )

    /**
     * The primitive Boolean class is used for fields that may not be null, so a JSON null for them
     * is rejected rather than returned as null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "opened")

    /**
     * Shared by turnout and reversed_turnout; the string argument only tags the adapter and does
     * not restrict which field uses it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "turnout")

    /**
     * Long::class.javaObjectType builds List<java.lang.Long>, because list elements are always
     * boxed; the primitive long class cannot be a type argument.
     */
    private val listOfLongAdapter = moshi.adapter<List<Long>>(
        Types.newParameterizedType(
            List::class.java,
            Long::class.javaObjectType
        ), emptySet(), "bulletins_without_results"
    )

    private val listOfExitPollResultAdapter = moshi.adapter<List<ExitPollResult>>(
        Types.newParameterizedType(
            List::class.java,
            ExitPollResult::class.java
        ), emptySet(), "exitpoll"
    )

    /**
     * The boxed class lets a JSON null come back as Kotlin null for too_far, bulletin_not_found
     * and results_already_present.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "too_far")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableListOfStringAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ), emptySet(), "protocol_validation_failed"
    )

    /**
     * id is read with this adapter but never clears a bit in mask0, unlike the other optional
     * fields.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<StatusResponse>? = null

    /**
     * The capacity of 36 is exactly the length of "GeneratedJsonAdapter(" (21) plus
     * "StatusResponse" (14) plus ")" (1).
     */
    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("StatusResponse").append(')')
        }
    }

    /**
     * Throws on a JSON null for a non-null field as soon as it is read, and throws for a missing
     * required field only after the whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): StatusResponse {
        var opened: Boolean? = null
        var closed: Boolean? = null
        var turnout: Int? = null
        var reversedTurnout: Int? = null
        var finalTurnout: Boolean? = null
        var votingresults: Boolean? = null
        var bulletinsWithoutResults: List<Long>? = null
        var bulletinsWithResults: List<Long>? = null
        var exitpoll: List<ExitPollResult>? = null
        var tooFar: Boolean? = null
        var name: String? = null
        var bulletinNotFound: Boolean? = null
        var resultsAlreadyPresent: Boolean? = null
        var protocolValidationFailed: List<String>? = null
        var id: Long? = null
        // Starting at false gives the slow path a non-null value to pass; its mask bit stays set,
        // so the constructor ignores it and uses the default instead.
        var success: Boolean? = false
        // All bits start set; reading an optional field clears its bit: too_far is bit 9, name 10,
        // bulletin_not_found 11, results_already_present 12, protocol_validation_failed 13,
        // success 15.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields from the server
                    // do not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    opened = booleanAdapter.fromJson(reader)
                    if (opened == null) {
                        throw Util.unexpectedNull("opened", "opened", reader)
                    }
                }
                1 -> {
                    closed = booleanAdapter.fromJson(reader)
                    if (closed == null) {
                        throw Util.unexpectedNull("closed", "closed", reader)
                    }
                }
                2 -> {
                    turnout = intAdapter.fromJson(reader)
                    if (turnout == null) {
                        throw Util.unexpectedNull("turnout", "turnout", reader)
                    }
                }
                3 -> {
                    reversedTurnout = intAdapter.fromJson(reader)
                    if (reversedTurnout == null) {
                        throw Util.unexpectedNull("reversed_turnout", "reversed_turnout", reader)
                    }
                }
                4 -> {
                    finalTurnout = booleanAdapter.fromJson(reader)
                    if (finalTurnout == null) {
                        throw Util.unexpectedNull("final_turnout", "final_turnout", reader)
                    }
                }
                5 -> {
                    votingresults = booleanAdapter.fromJson(reader)
                    if (votingresults == null) {
                        throw Util.unexpectedNull("votingresults", "votingresults", reader)
                    }
                }
                6 -> {
                    bulletinsWithoutResults = listOfLongAdapter.fromJson(reader)
                    if (bulletinsWithoutResults == null) {
                        throw Util.unexpectedNull("bulletins_without_results", "bulletins_without_results", reader)
                    }
                }
                7 -> {
                    bulletinsWithResults = listOfLongAdapter.fromJson(reader)
                    if (bulletinsWithResults == null) {
                        throw Util.unexpectedNull("bulletins_with_results", "bulletins_with_results", reader)
                    }
                }
                8 -> {
                    exitpoll = listOfExitPollResultAdapter.fromJson(reader)
                    if (exitpoll == null) {
                        throw Util.unexpectedNull("exitpoll", "exitpoll", reader)
                    }
                }
                9 -> {
                    tooFar = nullableBooleanAdapter.fromJson(reader)
                    // 0xFFFFFDFF clears only bit 9; a JSON null still counts as present, so
                    // too_far stays null rather than taking its default.
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    bulletinNotFound = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    resultsAlreadyPresent = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    protocolValidationFailed = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }
                14 -> id = nullableLongAdapter.fromJson(reader)
                15 -> {
                    success = booleanAdapter.fromJson(reader)
                    if (success == null) {
                        throw Util.unexpectedNull("success", "success", reader)
                    }
                    // The null check runs before the bit is cleared, so clearing bit 15 guarantees
                    // that success holds a non-null value.
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }
            }
        }
        // endObject must run before the missing-field checks below, so the reader is past the
        // object when those errors are built.
        reader.endObject()
        // All properties with default values were present: call the primary constructor directly
        if (mask0 == 0xFFFF41FF.toInt()) {
            // The marker 0xFFFF41FF has bits 9–13 and 15 cleared and bit 14 still set, so it
            // matches only when all six tracked fields were read. Required fields can still be
            // absent, so each one is checked here; success!! holds because bit 15 was cleared.
            return StatusResponse(
                opened = opened ?: throw Util.missingProperty("opened", "opened", reader),
                closed = closed ?: throw Util.missingProperty("closed", "closed", reader),
                turnout = turnout ?: throw Util.missingProperty("turnout", "turnout", reader),
                reversed_turnout = reversedTurnout
                    ?: throw Util.missingProperty("reversed_turnout", "reversed_turnout", reader),
                final_turnout = finalTurnout
                    ?: throw Util.missingProperty("final_turnout", "final_turnout", reader),
                votingresults = votingresults
                    ?: throw Util.missingProperty("votingresults", "votingresults", reader),
                bulletins_without_results = bulletinsWithoutResults
                    ?: throw Util.missingProperty("bulletins_without_results", "bulletins_without_results", reader),
                bulletins_with_results = bulletinsWithResults
                    ?: throw Util.missingProperty("bulletins_with_results", "bulletins_with_results", reader),
                exitpoll = exitpoll ?: throw Util.missingProperty("exitpoll", "exitpoll", reader),
                too_far = tooFar,
                name = name,
                bulletin_not_found = bulletinNotFound,
                results_already_present = resultsAlreadyPresent,
                protocol_validation_failed = protocolValidationFailed,
                id = id,
                success = success!!,
            )
        } else {
            // The parameter types must list the sixteen properties in declaration order, followed
            // by the Int mask and the marker class, or the lookup fails. The result is stored in
            // constructorRef, so reflection runs only while the cache is empty.
            val localConstructor: Constructor<StatusResponse> = constructorRef ?: StatusResponse::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                List::class.java,
                List::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                List::class.java,
                Long::class.javaObjectType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Each set bit in mask0 tells the constructor to ignore the passed value and use that
            // parameter's default. For example, if JSON omits "too_far" and "name", then mask0 is
            // 0xFFFF47FF: bits 9 and 10 stay set, so those two parameters take their defaults,
            // while bits 11–13 and 15 are cleared.
            return localConstructor.newInstance(
                opened ?: throw Util.missingProperty("opened", "opened", reader),
                closed ?: throw Util.missingProperty("closed", "closed", reader),
                turnout ?: throw Util.missingProperty("turnout", "turnout", reader),
                reversedTurnout ?: throw Util.missingProperty("reversed_turnout", "reversed_turnout", reader),
                finalTurnout ?: throw Util.missingProperty("final_turnout", "final_turnout", reader),
                votingresults ?: throw Util.missingProperty("votingresults", "votingresults", reader),
                bulletinsWithoutResults ?: throw Util.missingProperty(
                    "bulletins_without_results",
                    "bulletins_without_results",
                    reader
                ),
                bulletinsWithResults ?: throw Util.missingProperty(
                    "bulletins_with_results",
                    "bulletins_with_results",
                    reader
                ),
                exitpoll ?: throw Util.missingProperty("exitpoll", "exitpoll", reader),
                tooFar,
                name,
                bulletinNotFound,
                resultsAlreadyPresent,
                protocolValidationFailed,
                id,
                success,
                mask0,
                /* DefaultConstructorMarker = */ null
            )
        }
    }

    /**
     * Every key is always written. Nulls from the nullable adapters become JSON null or are
     * dropped together with their key, depending on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: StatusResponse?) {
        if (value_ == null) {
            // Moshi's convention for a non-null adapter is to reject null; callers that need null
            // support wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, so a value written here reads
        // back into the same fields.
        writer.beginObject()
        writer.name("opened")
        booleanAdapter.toJson(writer, value_.opened)

        writer.name("closed")
        booleanAdapter.toJson(writer, value_.closed)

        writer.name("turnout")
        intAdapter.toJson(writer, value_.turnout)

        writer.name("reversed_turnout")
        intAdapter.toJson(writer, value_.reversed_turnout)

        writer.name("final_turnout")
        booleanAdapter.toJson(writer, value_.final_turnout)

        writer.name("votingresults")
        booleanAdapter.toJson(writer, value_.votingresults)

        writer.name("bulletins_without_results")
        listOfLongAdapter.toJson(writer, value_.bulletins_without_results)

        writer.name("bulletins_with_results")
        listOfLongAdapter.toJson(writer, value_.bulletins_with_results)

        writer.name("exitpoll")
        listOfExitPollResultAdapter.toJson(writer, value_.exitpoll)

        writer.name("too_far")
        nullableBooleanAdapter.toJson(writer, value_.too_far)

        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)

        writer.name("bulletin_not_found")
        nullableBooleanAdapter.toJson(writer, value_.bulletin_not_found)

        writer.name("results_already_present")
        nullableBooleanAdapter.toJson(writer, value_.results_already_present)

        writer.name("protocol_validation_failed")
        nullableListOfStringAdapter.toJson(writer, value_.protocol_validation_failed)

        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)

        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)

        writer.endObject()
    }
}
