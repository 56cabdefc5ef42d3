/*
 * Shows one commission member as an Epoxy list card: Epoxy generates the concrete model from the
 * annotation, and VH keeps the view binding for the inflated layout. Both member and callback must
 * be set before bind runs, or the lateinit read throws.
 */
package ru.evritia.app.eo.features.observers.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.data.db.MemberEntity
import ru.evritia.app.eo.data.model.membersPosition
import ru.evritia.app.eo.databinding.ItemCommissionMemberCardBinding

@EpoxyModelClass(layout = R.layout.item_commission_member_card)
abstract class CommissionMemberCardModel : EpoxyModelWithHolder<CommissionMemberCardModel.VH>() {

    @EpoxyAttribute
    lateinit var member: MemberEntity
    @EpoxyAttribute
    lateinit var callback: () -> Unit

    override fun bind(holder: VH) {
        // The tag is visible only for members marked present, and GONE also removes its space from
        // the layout.
        holder.binding.tag.visibility = if(member.is_present) View.VISIBLE else View.GONE
        holder.binding.content.text = member.fullname
        holder.binding.status.text = membersPosition[member.status]
        // Setting the listener on each bind replaces the old one, so a recycled card calls this
        // model's callback.
        holder.binding.card.setSafeOnClickListener { callback() }
    }

    override fun unbind(holder: VH) {
        super.unbind(holder)
    }

    class VH : EpoxyHolder() {

        lateinit var binding: ItemCommissionMemberCardBinding

        override fun bindView(itemView: View) {
            binding = ItemCommissionMemberCardBinding.bind(itemView)
        }
    }
}
