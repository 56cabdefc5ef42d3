package ru.evritia.app.eo.features.messages.model

import android.text.format.DateUtils
import android.view.View
import coil.clear
import coil.imageLoader
import coil.request.ImageRequest
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.text.SimpleDateFormat
import java.util.Locale
import ru.evritia.app.eo.R
import ru.evritia.app.eo.data.db.MessageEntity
import ru.evritia.app.eo.databinding.ItemMessageCardBinding

@EpoxyModelClass(layout = R.layout.item_message_card)
abstract class MessageCardModel : EpoxyModelWithHolder<MessageCardModel.VH>() {

    @EpoxyAttribute
    lateinit var message: MessageEntity

    private val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.getDefault())

    override fun bind(holder: VH) {
        val binding = holder.binding

        // Shows relative text such as "5 minutes ago", measured from now; when parse yields null,
        // the date text is left unchanged. The pattern's fraction is read as milliseconds, so a
        // microsecond fraction is cut to its first three digits.
        formatter.parse(message.time.replace(Regex("(\\.\\d{3})\\d+"), "$1"))?.let {
            binding.dateTime.text = DateUtils.getRelativeTimeSpanString(it.time)
        }

        binding.tag.text = message.tag
        binding.content.text = message.content

        // An empty attachment means no image is requested.
        if (message.attachment.isNotEmpty()) {
            val image = holder.binding.attachment

            image.context.imageLoader.enqueue(
                ImageRequest.Builder(image.context)
                    .data(message.attachment)
                    .target(image)
                    .build()
            )
        }
    }

    override fun unbind(holder: VH) {
        super.unbind(holder)
        // Cancels any pending Coil request and clears the image, so a recycled view does not show
        // the previous message's attachment.
        holder.binding.attachment.clear()
    }

    class VH : EpoxyHolder() {

        lateinit var binding: ItemMessageCardBinding

        override fun bindView(itemView: View) {
            binding = ItemMessageCardBinding.bind(itemView)
        }
    }
}
