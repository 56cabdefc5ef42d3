/*
 * Shows polling places as a list of cards fed by the state flow of PollingPlaceListVM. Tapping a
 * card stores that place as the current polling place, posts a "needRefresh" fragment result and
 * navigates back up.
 */
package ru.evritia.app.eo.features.pp

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.setCurrentPollingPlace
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.databinding.PollingPlaceListBinding
import ru.evritia.app.eo.features.pp.models.PollingPlaceCardModel_

class PollingPlaceListFragment : Fragment(R.layout.polling_place_list) {

    private val binding by viewBinding(PollingPlaceListBinding::bind)
    private val model by viewModel<PollingPlaceListVM>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection starts when the view reaches STARTED and is cancelled when it drops below
        // that state, so the list is rebuilt only while the view is started.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // The null initial value from stateIn is skipped, and collectLatest drops an
            // unfinished rebuild when newer data arrives.
            model.state.filterNotNull().collectLatest { data ->
                binding.recyclerView.withModels {
                    // Each card is keyed by its polling place id and also gets the current id from
                    // the same state.
                    data.list.forEach { pollingPlace ->
                        PollingPlaceCardModel_()
                            .id(pollingPlace.id)
                            .callback {
                                setCurrentPollingPlace(pollingPlace)
                                // The previous screen receives this under the "needRefresh" key
                                // before this fragment is popped.
                                setFragmentResult("needRefresh", bundleOf("needRefresh" to true))
                                findNavController().navigateUp()
                            }
                            .pollingPlace(pollingPlace)
                            .currentPollingPlaceId(data.currentId)
                            .also { add(it) }
                    }
                }
            }
        }
    }
}
