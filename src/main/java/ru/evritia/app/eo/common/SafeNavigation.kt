/*
 * Navigates only when the current destination defines the directions' action, avoiding the
 * exception NavController throws for an unknown action. Returns Unit when navigation happened and
 * null when skipped, so callers can branch with ?:.
 */
package ru.evritia.app.eo.common

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController

fun Fragment.navigate(destination: NavDirections, extraInfo: FragmentNavigator.Extras): Unit? {
    val controller = findNavController()
    if (controller.currentDestination?.getAction(destination.actionId) != null) {
        controller.navigate(destination, extraInfo)
        return Unit
    }
    return null
}

fun Fragment.navigate(destination: NavDirections): Unit? {
    val controller = findNavController()
    if (controller.currentDestination?.getAction(destination.actionId) != null) {
        controller.navigate(destination)
        return Unit
    }
    return null
}
