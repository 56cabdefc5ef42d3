/*
 * Lets the user confirm that a polling place is opening and sends that confirmation with an
 * optional location fix. onCreate copies the scheduled opening time from the navigation arguments,
 * and onViewCreated builds the rest. It fills the toolbar from PollingPlacePref, starts
 * geolocation when foreground permission is granted, and checks whether now is within the allowed
 * window around the opening time. If it is not, the confirm button stays disabled until a note is
 * typed. A click passes the note and the latest location to model.openPollingPlace. The model's
 * state flow then re-enables the button, disables it, or leaves the screen.
 */
package ru.evritia.app.eo.features.pp.open

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filterNotNull
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.LocationRes
import ru.evritia.app.eo.common.bold
import ru.evritia.app.eo.common.color
import ru.evritia.app.eo.common.dismissKeyboard
import ru.evritia.app.eo.common.locationFlow
import ru.evritia.app.eo.common.normal
import ru.evritia.app.eo.common.plus
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.size
import ru.evritia.app.eo.common.spannable
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.OpenPollingPlaceFragmentBinding
import ru.evritia.app.eo.features.geo.GeoPref
import ru.evritia.app.eo.features.pp.PollingPlacePref
import timber.log.Timber
import java.util.Calendar

class OpenPollingPlaceFragment: Fragment(R.layout.open_polling_place_fragment) {

    private val binding by viewBinding(OpenPollingPlaceFragmentBinding::bind)
    private val model: OpenPollingPlaceVM by viewModel()
    private val args: OpenPollingPlaceFragmentArgs by navArgs()
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var openingTime: String

    /**
     * Stays (-1.0, -1.0) and is sent as is when geolocation is off, fails, or has not finished;
     * only LocationRes.Success replaces it.
     */
    private var location: LatLng = LatLng(-1.0,-1.0)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be set here, before onViewCreated, because isCorrectOpenTime reads this lateinit
        // field; it must look like "HH:mm", otherwise toInt throws.
        openingTime = args.openingTime

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.icon.setImageDrawable(
            ResourcesCompat.getDrawable(resources, R.drawable.ic_open_pp, null)
        )
        binding.toolbar.title.text =
            "Открытие участка №${PollingPlacePref.ppNumber}"

        binding.toolbar.subTitle.text = spannable {
            // Builds "Расписание: ", then the opening time in green at 1.3× size, a dash, and the
            // closing time in red.
            normal("Расписание: ") + size(1.3f,color(ContextCompat.getColor(binding.toolbar.subTitle.context, R.color.green),
                PollingPlacePref.openingTime)) +
                    normal(" – ") + color(ContextCompat.getColor(binding.toolbar.subTitle.context,R.color.red),
                PollingPlacePref.closingTime)
        }

        // Without permission no location flow starts, so the button is shown straight away and
        // location keeps its initial value.
        if (GeoPref.foregroundGranted)
            startGeoLocation()
        else {
            binding.confirmOpenBtn.visibility = View.VISIBLE
            binding.locationStatus.text = "Определение местоположения отключено"
        }

        // On schedule, confirming needs no note, so the button is enabled at once and the note
        // label is hidden.
        if (isCorrectOpenTime()) {
            binding.confirmOpenBtn.isEnabled = true
            binding.noteLbl.visibility = View.GONE
            binding.description.text = spannable {
                bold(color(ContextCompat.getColor(binding.description.context,R.color.green),
                    "Участок открывается по расписанию"))
            }
        }
        else {
            binding.confirmOpenBtn.isEnabled = false
            binding.description.text = spannable {
                bold(color(ContextCompat.getColor(binding.description.context,R.color.red),
                    "Участок открывается не по расписанию"))
            }

            binding.note.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Any non-empty note enables confirmation; clearing the note disables it
                    // again.
                    binding.confirmOpenBtn.isEnabled = !s.isNullOrEmpty()

                }
            })
        }



        // The location is read at click time, so whatever fix has arrived by then is the one sent;
        // the note is sent even when empty.
        binding.confirmOpenBtn.setSafeOnClickListener {
            model.openPollingPlace(
                binding.note.text.toString(),
                location
            )
        }

        // Collects only while the view is at least STARTED and restarts collection after each
        // return to that state; filterNotNull skips a null state.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            model.state.filterNotNull().collect {
                when(it) {
                    is OperationState.Error -> {
                        // Falls back to an empty message when toErrorString gives null, and
                        // re-enables the button so the user can retry.
                        binding.root.showErrors(it.error.toErrorString() ?: "")
                        binding.confirmOpenBtn.isEnabled = true
                    }
                    OperationState.Progress -> {
                        binding.confirmOpenBtn.isEnabled = false
                    }
                    OperationState.Success -> {
                        findNavController().navigateUp()
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard so it does not stay open over the next screen or app.
        binding.root.dismissKeyboard()
    }


    /**
     * Shows the button again so opening can still be confirmed without a fix; location is left
     * unchanged.
     */
    private fun onError() {
        binding.confirmOpenBtn.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        binding.locationStatus.text =
            spannable { color(ContextCompat.getColor(binding.locationStatus.context, R.color.red),
                "не могу определить местоположение") }
        binding.imageView.setImageTintList(
            ContextCompat.getColorStateList(binding.imageView.context, R.color.red)
        )

    }

    private fun startGeoLocation() {
        // conflate lets a slow observer see only the newest result, and catch turns an exception
        // from the flow into the same error UI. The LiveData observer is tied to
        // viewLifecycleOwner, so updates stop when the view is destroyed.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        fusedLocationClient.locationFlow()
            .conflate()
            .catch {
                Timber.d("Unable to get location")
                onError()
            }
            .asLiveData()
            .observe(viewLifecycleOwner) { res ->
                res?.let {
                    when(it) {
                        is LocationRes.Error -> {
                            onError()
                        }
                        is LocationRes.Progress -> {
                            binding.confirmOpenBtn.visibility = View.GONE
                            binding.progressBar.visibility = View.VISIBLE
                            // Hides the button while a fix is pending, so the user cannot confirm
                            // mid-search.
                            binding.locationStatus.text = "определяю местоположение ${it.progress}"
                        }
                        is LocationRes.Success -> {
                            binding.confirmOpenBtn.visibility = View.VISIBLE
                            binding.progressBar.visibility = View.GONE
                            binding.locationStatus.text = spannable { color(ContextCompat.getColor(binding.locationStatus.context, R.color.green),
                                "местоположение установлено") }
                            binding.imageView.setImageTintList(
                                ContextCompat.getColorStateList(binding.imageView.context, R.color.green)
                            )

                            // Saved for the next confirm click.
                            location = it.loc
                        }
                    }
                }

            }

    }



    /**
     * Builds today's date at the hour and minute of openingTime, keeping the current seconds, and
     * accepts now within ± max_time_difference minutes of it. Example: opening "08:00", difference
     * 15, now 08:10:30 gives a window of 07:45:30–08:15:30, so the result is true. The window is
     * built on today's date, so times on the neighbouring day fall outside it.
     */
    private fun isCorrectOpenTime(): Boolean {

        val cal = Calendar.getInstance()
        val openTime = Calendar.getInstance()
            .apply {
                set(Calendar.HOUR_OF_DAY, openingTime.substringBefore(":").toInt())
                set(Calendar.MINUTE, openingTime.substringAfter(":").toInt())
            }.timeInMillis

        val from = openTime - PollingPlacePref.max_time_difference * 60 * 1000
        val to = openTime + PollingPlacePref.max_time_difference * 60 * 1000


        // Both bounds are inclusive.
        return ((cal.timeInMillis >= from)) and ((cal.timeInMillis <= to))

    }

}
