/*
 * Supplies the navigation action from the commission members screen to the new-member screen,
 * carrying only the action id and no arguments.
 */
package ru.evritia.app.eo.features.observers

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.evritia.app.eo.R

class CommissionMembersFragmentDirections private constructor() {
  companion object {
    fun toNewCommissionMemberFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_newCommissionMemberFragment)
  }
}
