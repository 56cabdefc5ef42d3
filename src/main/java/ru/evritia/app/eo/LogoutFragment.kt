/*
 * Drives a screen with three actions: log out, go back, and request deletion of personal data,
 * each wired to LogoutVM through debounced click listeners. While the view is at least STARTED,
 * two collectors render the view model's flows: one for the deletion request and one for the
 * logout operation. Both flows share the same busy handling, where progress disables the logout
 * and back buttons and shows progressBar2, and an error re-enables them. A successful logout
 * closes the hosting activity, while a successful deletion request only updates the request
 * button.
 */
package ru.evritia.app.eo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.LogoutFragmentBinding
import ru.evritia.app.eo.features.pp.MainActivity
import ru.evritia.app.eo.features.pp.open.OperationState

class LogoutFragment : Fragment(R.layout.logout_fragment) {

  private val binding: LogoutFragmentBinding by viewBinding(LogoutFragmentBinding::bind)

  private val model: LogoutVM by viewModel()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(binding.logoutBtn) {
      setSafeOnClickListener {
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException on click.
        val mainActivity = requireActivity() as MainActivity

        mainActivity.removeGeofence()

        // The outcome of clearing is reported through model.state, collected below, where Success
        // finishes the activity.
        model.clearDB()
      }
    }
    with(binding.backBtn) {
      setSafeOnClickListener {
        this@LogoutFragment.findNavController()
                .navigateUp()
      }
    }
    with(binding.requestDeletePersonalDataBtn) {
      setSafeOnClickListener {
        model.requestForDeletePersonalData()
      }
    }
    // The collection is cancelled when the view stops and restarted on each return to STARTED;
    // collectLatest drops handling of an older state once a newer one arrives.
    viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
      model.requestDeletePersonalDataDone.collectLatest { state ->
        when (state) {
          is DeletePersonalDataState.Error -> {
            // toErrorString can yield null, in which case an empty message is passed.
            binding.root.showErrors(state.error.toErrorString() ?: "")
            // Undo the progress state so the screen stays usable after a failed request
            binding.logoutBtn.isEnabled = true
            binding.backBtn.isEnabled = true
            binding.progressBar2.visibility = View.GONE
          }
          DeletePersonalDataState.Progress -> {
            binding.logoutBtn.isEnabled = false
            binding.backBtn.isEnabled = false
            binding.progressBar2.visibility = View.VISIBLE
          }
          is DeletePersonalDataState.Success -> {
            binding.logoutBtn.isEnabled = true
            binding.backBtn.isEnabled = true
            binding.progressBar2.visibility = View.GONE
            with(binding.requestDeletePersonalDataBtn) {
              // Once the request is recorded (isRequested true), the button stays disabled and
              // shows the done label, so it cannot be sent twice.
              isEnabled = !state.isRequested
              text = if (state.isRequested) {
                resources.getText(R.string.request_delete_pd_done_lbl)
              }
              else {
                resources.getText(R.string.request_delete_pd_lbl)
              }
            }
          }
        }
      }
    }
    viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
      // filterNotNull skips null values, so nothing is rendered until the logout operation has
      // emitted a state.
      model.state.filterNotNull().collectLatest { state ->
        when (state) {
          is OperationState.Error -> {
            binding.root.showErrors(state.error.toErrorString() ?: "")
            binding.logoutBtn.isEnabled = true
            binding.backBtn.isEnabled = true
            binding.progressBar2.visibility = View.GONE
          }
          OperationState.Progress -> {
            binding.logoutBtn.isEnabled = false
            binding.backBtn.isEnabled = false
            binding.progressBar2.visibility = View.VISIBLE
          }
          OperationState.Success -> {
            // Ending the activity is the only exit after logout; no navigation is performed.
            requireActivity().finish()
          }
        }
      }
    }
  }

}
