/*
 * Converts Message to and from JSON with the keys id, time, tag, content and attachments. fromJson
 * reads each key into a local and keeps a bit mask of which defaulted properties appeared. When
 * attachments came in, it calls the constructor directly. Otherwise it calls Kotlin's defaults
 * constructor through reflection, cached in constructorRef. toJson writes all five keys in options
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
import kotlin.jvm.Volatile

class MessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Message>() {
  /**
   * Key order here fixes the indexes 0 to 4 tested in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "time", "tag", "content",
      "attachments")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "time")

  /**
   * Built from a parameterized List<MessageAttachment> type, so Moshi reads each element with the
   * MessageAttachment adapter.
   */
  private val listOfMessageAttachmentAdapter: JsonAdapter<List<MessageAttachment>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MessageAttachment::class.java),
      emptySet(), "attachments")

  /**
   * Volatile so that a constructor stored by one thread is seen by others. Two threads racing may
   * both look it up, and each stores the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Message>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Message").append(')') }

  override fun fromJson(reader: JsonReader): Message {
    var id: Long? = null
    var time: String? = null
    var tag: String? = null
    var content: String? = null
    var attachments: List<MessageAttachment>? = null
    // Bit 4 stands for attachments, the only property with a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> time = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
            reader)
        2 -> tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
        3 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        4 -> {
          attachments = listOfMessageAttachmentAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("attachments", "attachments", reader)
          // Clearing bit 4 marks attachments as given, even when the list is empty. Example: -1
          // with 0x10 cleared is 0xffffffef.
          mask0 = mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when bit 4 was cleared, and bit 4 is cleared only after a non-null list was
    // stored, which is why the cast below succeeds.
    if (mask0 == 0xffffffef.toInt()) {
      return Message(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          time = time ?: throw Util.missingProperty("time", "time", reader),
          tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
          content = content ?: throw Util.missingProperty("content", "content", reader),
          attachments = attachments as List<MessageAttachment>
      )
    } else {
      // "attachments" was absent: the defaults constructor fills in the empty list.
      val localConstructor: Constructor<Message> = this.constructorRef
          ?: Message::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java, List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Later calls reuse the cached constructor once it is stored.
              this.constructorRef = it }
      // The arguments are the five properties, then mask0 with bit 4 still set so the constructor
      // substitutes the attachments default, then null for the marker parameter. The four required
      // values are still checked before the call.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          time ?: throw Util.missingProperty("time", "time", reader),
          tag ?: throw Util.missingProperty("tag", "tag", reader),
          content ?: throw Util.missingProperty("content", "content", reader),
          attachments,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every key, attachments included, through the same adapters fromJson uses.
   */
  override fun toJson(writer: JsonWriter, value_: Message?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("time")
    stringAdapter.toJson(writer, value_.time)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("attachments")
    listOfMessageAttachmentAdapter.toJson(writer, value_.attachments)
    writer.endObject()
  }
}
