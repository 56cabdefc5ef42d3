/*
 * Converts CommissionMembersResponse to and from a JSON object with the keys success, data and
 * already_exists. Reading matches each key against a prebuilt option list, parses its value with
 * one of two delegate adapters and clears that key's bit in a mask. After the object closes, the
 * mask picks how to build the result: the plain constructor when all three keys arrived, otherwise
 * a defaults constructor found by reflection and cached. Writing emits all three keys in a fixed
 * order.
 */
package ru.evritia.app.eo.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommissionMembersResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommissionMembersResponse>() {

    /**
     * selectName returns the position of a key in this list, so the when branches below depend on
     * this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("success", "data", "already_exists")

    /**
     * One primitive Boolean adapter serves both success and already_exists.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "success"
    )

    private val listOfCommissionMemberAdapter: JsonAdapter<List<CommissionMember>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, CommissionMember::class.java),
        emptySet(),
        "data"
    )

    /**
     * Looked up on first need; volatile so that other threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CommissionMembersResponse>? = null

    /**
     * 47 is the exact length: 21 for the prefix, 25 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("CommissionMembersResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CommissionMembersResponse {
        var successValue = false
        var dataValue: List<CommissionMember>? = null
        var alreadyExistsValue = false

        // Each bit marks a property still missing from the JSON and left to its default value.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options gives -1 and is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected rather than treated as absent, so a bit is
                    // cleared only for a real value.
                    successValue = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    dataValue = listOfCommissionMemberAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("data_", "data", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    alreadyExistsValue = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("already_exists", "already_exists", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFF8 is -1 with the low three bits cleared, meaning every key was read. If only
        // success and data arrive, mask0 is 0xFFFFFFFC, so this check fails and already_exists
        // takes its default.
        if (mask0 == 0xFFFFFFF8.toInt()) {
            // dataValue is non-null here because bit 1 is cleared only after a non-null list was
            // stored.
            return CommissionMembersResponse(
                success = successValue,
                data = dataValue!!,
                already_exists = alreadyExistsValue
            )
        }

        // This constructor takes the three fields, the mask and a marker; for each set bit it uses
        // the declared default instead of the passed value, so a null dataValue becomes an empty
        // list.
        val ctor = constructorRef ?: CommissionMembersResponse::class.java.getDeclaredConstructor(
            Boolean::class.javaPrimitiveType,
            List::class.java,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        return ctor.newInstance(
            successValue,
            dataValue,
            alreadyExistsValue,
            mask0,
            null
        )
    }

    /**
     * Defaults are written too, so the output always holds all three keys.
     */
    override fun toJson(writer: JsonWriter, value: CommissionMembersResponse?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)

        writer.name("data")
        listOfCommissionMemberAdapter.toJson(writer, value.data)

        writer.name("already_exists")
        booleanAdapter.toJson(writer, value.already_exists)
        writer.endObject()
    }
}
