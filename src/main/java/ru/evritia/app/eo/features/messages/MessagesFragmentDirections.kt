/*
 * Navigation directions for the messages screen: the only factory returns an argument-less action
 * to the new-message screen.
 */
package ru.evritia.app.eo.features.messages

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.evritia.app.eo.R

class MessagesFragmentDirections private constructor() {
  companion object {
    fun toNewMessageFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_newMessageFragment)
  }
}
