/*
 * Renders the main screen as a card list that is rebuilt each time MainVM's state flow emits a
 * non-null wrapper. Which cards appear depends on the stored permission strings, on
 * PollingPlacePref.observerReady and on the polling place's checkStatus() result. Card taps
 * navigate to other screens, except the profile photo and protocol copy cards, which start a
 * camera capture whose result is passed back to MainVM for sending. A second flow, operationState,
 * drives the swipe-refresh spinner and error messages. A third, needAuth, clears the stored prefs
 * and restarts the app at StartActivity.
 */
package ru.evritia.app.eo.features.pp

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import java.io.File
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.evritia.app.eo.R
import ru.evritia.app.eo.StartActivity
import ru.evritia.app.eo.common.currentTimeInSec
import ru.evritia.app.eo.common.navigate
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.db.ElectionsWrapper
import ru.evritia.app.eo.data.db.ProfileEntity
import ru.evritia.app.eo.data.model.PollingPlaceOperatingMode
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.MainFragmentBinding
import ru.evritia.app.eo.features.auth.AuthPref
import ru.evritia.app.eo.features.documents.models.header
import ru.evritia.app.eo.features.geo.GeoPref
import ru.evritia.app.eo.features.pp.models.bulletinCard
import ru.evritia.app.eo.features.pp.models.exitPollCard
import ru.evritia.app.eo.features.pp.models.messagesCard
import ru.evritia.app.eo.features.pp.models.observerReadyCard
import ru.evritia.app.eo.features.pp.models.pollingPlaceCommonCard
import ru.evritia.app.eo.features.pp.models.pollingPlaceExaminationCard
import ru.evritia.app.eo.features.pp.models.pollingPlaceInfoCard
import ru.evritia.app.eo.features.pp.models.pollingPlaceMembersCard
import ru.evritia.app.eo.features.pp.models.pollingPlaceObserversCard
import ru.evritia.app.eo.features.pp.models.protocolCopyCard
import ru.evritia.app.eo.features.pp.open.OperationState

class MainFragment : Fragment(R.layout.main_fragment) {

    private val binding: MainFragmentBinding by viewBinding { MainFragmentBinding.bind(it) }

    private val model: MainVM by viewModel()

    /**
     * Assigned in onCreate; createPictureFile launches through it, so captures can only start
     * after onCreate has run.
     */
    private lateinit var takePicture: ActivityResultLauncher<PictureInfo>
    /**
     * Kept as a field so the same instance that is registered as the launcher's contract also
     * saves and restores its state through the instance-state bundle.
     */
    private val pictureContract = TakePictureWithUriReturnContract()

    /**
     * The result handler acts only on Profile and Protocol; a capture launched with any other type
     * finishes without a call to MainVM.
     */
    enum class PictureType {
        Profile,
        Protocol,
        Offence,
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The lambda's key is the request key itself, so another screen must put a boolean under
        // "needRefresh" in its result bundle; a missing or false value triggers no refresh.
        setFragmentResultListener("needRefresh") { key, bundle ->
            if (bundle.getBoolean(key)) {
                model.refreshStatus()
            }
        }

        // Runs before registration so the contract already holds what onSaveInstanceState stored
        // when a result comes back after the fragment is recreated.
        pictureContract.restore(savedInstanceState)
        // registerForActivityResult has to be called while the fragment is being created, which is
        // why this is in onCreate and not in onViewCreated; the result is destructured into a
        // success flag and the PictureInfo passed to launch.
        takePicture = registerForActivityResult(pictureContract) { (success, info) ->
            if (success) {
                when (info.type) {
                    PictureType.Profile -> {
                        model.sendProfilePicture(info.path)
                        // The spinner is switched on by hand for profile uploads only; it is
                        // switched off again when operationState reports Success or Error.
                        binding.swipe.isRefreshing = true
                    }
                    PictureType.Protocol -> {
                        model.sendProtocolPicture(info.path)
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pictureContract.save(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initSwipeRefresh()

        binding.toolbar.button.setSafeOnClickListener {
            navigate(MainFragmentDirections.toLogoutFragment())
        }

        // addRepeatingJob starts the block each time the view lifecycle reaches STARTED and
        // cancels it when the view drops below that, so the collection stops while the screen is
        // not visible.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            model.needAuth.collectLatest { needAuth ->
                if (needAuth) {
                    // All three prefs are cleared before StartActivity is launched, and the
                    // current activity is finished so Back cannot return to this screen.
                    AuthPref.clear()
                    GeoPref.clear()
                    PollingPlacePref.clear()
                    startActivity(Intent(requireContext(), StartActivity::class.java))
                    requireActivity().finish()
                }
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // filterNotNull skips the flow's null value until data has arrived; collectLatest
            // drops the handling of an older wrapper if a newer one arrives first.
            model.state.filterNotNull().collectLatest { wrapper ->
                updateToolbar(wrapper.state.profile)
                // withModels rebuilds the whole Epoxy model list on each call; the id given to
                // each card must be unique within one build so Epoxy can match cards between
                // builds.
                binding.recyclerView.withModels {
                    // The ready card is shown until the observer marks readiness. observerReady
                    // lives in a pref rather than in the state flow, so after model.ready the list
                    // is rebuilt by hand, because no new emission would otherwise hide the card.
                    if (!PollingPlacePref.observerReady) {
                        observerReadyCard {
                            id("ready")
                            placeAggregator(wrapper.state)
                            listener {
                                model.ready {
                                    binding.recyclerView.requestModelBuild()
                                }
                            }
                        }
                    }
                    pollingPlaceInfoCard {
                        id("Choose polling place model")
                        callback { navigate(MainFragmentDirections.toPollingPlaceListFragment()) }
                        photoCallback { createPictureFile(PictureType.Profile) }
                        placeAggregator(wrapper.state)
                    }
                    // The members and observers cards depend only on the "observer" permission and
                    // are shown whether or not the observer is ready.
                    if (AuthPref.permissions.contains("observer")) {
                        pollingPlaceMembersCard {
                            id("members")
                            name("Члены ИК")
                            placeAggregator(wrapper.state)
                            listener {
                                navigate(MainFragmentDirections.toCommissionMembersFragment())
                            }
                        }
                        pollingPlaceObserversCard {
                            id("observers")
                            name("Наблюдатели")
                            placeAggregator(wrapper.state)
                            listener { navigate(MainFragmentDirections.toThirdPartyObserversFragment()) }
                        }
                    }
                    // Every card from here to the documents card is shown only after the observer
                    // has marked readiness.
                    if (PollingPlacePref.observerReady) {
                        // Turnout entry while the place is OPENED; the false argument sends the
                        // turnout screen into its non-final mode, while the CLOSED branch below
                        // passes true.
                        if (
                            wrapper.state.pollingPlace.checkStatus() == PollingPlaceOperatingMode.OPENED &&
                            AuthPref.permissions.contains("observer")
                        ) {
                            pollingPlaceCommonCard {
                                id("turnout")
                                name("Явка")
                                icon(R.drawable.ic_turnout)
                                placeAggregator(wrapper.state)
                                listener { navigate(MainFragmentDirections.toPollingPlaceTurnoutFragment(false, wrapper.state.pollingPlace.id)) }
                            }
                        }
                        if (
                            wrapper.state.pollingPlace.checkStatus() == PollingPlaceOperatingMode.CLOSED &&
                            AuthPref.permissions.contains("observer")
                        ) {
                            pollingPlaceCommonCard {
                                id("turnout_final")
                                name("Финальная явка")
                                icon(R.drawable.ic_final_turnout)
                                placeAggregator(wrapper.state)
                                listener { navigate(MainFragmentDirections.toPollingPlaceTurnoutFragment(true, wrapper.state.pollingPlace.id)) }
                            }
                        }
                        // The outer condition admits only NOT_OPENED and OPENED, so the when below
                        // always takes one of its first two branches; these set a navigation
                        // target, icon and label for opening or for closing.
                        if (
                            AuthPref.permissions.contains("observer") &&
                            (wrapper.state.pollingPlace.checkStatus() == PollingPlaceOperatingMode.NOT_OPENED ||
                            wrapper.state.pollingPlace.checkStatus() == PollingPlaceOperatingMode.OPENED)
                        ) {
                            pollingPlaceCommonCard {
                                id("polling place action")
                                when (wrapper.state.pollingPlace.checkStatus()) {
                                    PollingPlaceOperatingMode.NOT_OPENED -> {
                                        listener {
                                            navigate(
                                                MainFragmentDirections.toOpenPollingPlaceFragment(
                                                    wrapper.state.pollingPlace.opening_time
                                                )
                                            )
                                        }
                                        icon(R.drawable.ic_open_pp)
                                        name("Открыть участок")
                                    }
                                    PollingPlaceOperatingMode.OPENED -> {
                                        listener {
                                            navigate(
                                                MainFragmentDirections.toClosePollingPlaceFragment(
                                                    wrapper.state.pollingPlace.closing_time
                                                )
                                            )
                                        }
                                        icon(R.drawable.ic_close_pp)
                                        name("Закрыть участок")
                                    }
                                    else -> Unit
                                }
                            }
                        }
                        // Only in PROCESSING_RESULTS is a card made for each bulletin whose id is
                        // listed in the status's bulletins_without_results. A null status or a
                        // null list yields no bulletin cards.
                        if (
                            wrapper.state.pollingPlace.checkStatus() == PollingPlaceOperatingMode.PROCESSING_RESULTS && AuthPref.permissions.contains("observer")
                        ) {
                            wrapper.state.elections.forEach { electionRegulation ->
                                electionRegulation.bulletins.forEach { bulletin ->
                                    if (
                                        wrapper.state.pollingPlace.status?.let {
                                            it.bulletins_without_results?.contains(bulletin.id) == true
                                        } == true
                                    ) {
                                        bulletinCard {
                                            // The election id is part of the card id, so bulletins
                                            // of different elections cannot collide: election 3
                                            // with bulletin 7 gives "3_7".
                                            id("${electionRegulation.id}_${bulletin.id}")
                                            name(bulletin.name)
                                            subTitle(electionRegulation.name)
                                            // A bulletin with a null or empty candidate list gets
                                            // the party icon; any bulletin with at least one
                                            // candidate gets the candidate icon.
                                            icon(
                                                if (bulletin.candidates.isNullOrEmpty()) {
                                                    R.drawable.ic_party_bulletin
                                                } else {
                                                    R.drawable.ic_candidate_bulletin
                                                }
                                            )
                                            callback {
                                                navigate(
                                                    MainFragmentDirections.toBulletinResultsFragment(
                                                        bulletin
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Protocol copies can be added while results are being processed and after
                        // they are finished. The count shows how many protocol entries the state
                        // holds, and a tap starts a Protocol capture.
                        if (
                            listOf(
                                PollingPlaceOperatingMode.PROCESSING_RESULTS,
                                PollingPlaceOperatingMode.FINISHED_RESULTS
                            ).contains(wrapper.state.pollingPlace.checkStatus()) &&
                            AuthPref.permissions.contains("observer")
                        ) {
                            protocolCopyCard {
                                id("protocol copies")
                                name("Копии протоколов")
                                count(wrapper.state.protocol.size)
                                listener { createPictureFile(PictureType.Protocol) }
                            }
                        }
                        // Exit poll
                        if (AuthPref.permissions.contains("exitpoll")) {
                            // The header is added only when at least one election has exitpoll
                            // set. For example, three elections with one flagged give one header
                            // and one exit poll card.
                            val exitPollCount = wrapper.state.elections.count { it.exitpoll }
                            if (exitPollCount != 0) {
                                header {
                                    id("exit_poll_header")
                                    title("Экзитпол")
                                }
                            }
                            wrapper.state.elections.forEach { election ->
                                if (election.exitpoll) {
                                    exitPollCard {
                                        id("exit_poll_${election.id}")
                                        name(election.name)
                                        summaryListener {
                                            navigate(
                                                MainFragmentDirections.toExitPollSummaryFragment(
                                                    election
                                                )
                                            )
                                        }
                                        surveyListener {
                                            navigate(
                                                MainFragmentDirections.toExitPollSurveyFragment(
                                                    election
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        // The messages and documents cards have no permission check and appear for
                        // any user who has marked readiness.
                        messagesCard {
                            id("messages")
                            name("Сообщения")
                            count(wrapper.state.messages.size)
                            listener { navigate(MainFragmentDirections.toMessagesFragment()) }
                        }
                        pollingPlaceCommonCard {
                            id("documents")
                            name("Документы")
                            listener {
                                navigate(
                                    MainFragmentDirections.toDocumentListFragment(
                                        ElectionsWrapper(wrapper.state.elections)
                                    )
                                )
                            }
                            icon(R.drawable.ic_documents)
                        }
                    }
                    // The examination card depends only on its permission and on neither readiness
                    // nor place status; its counters come from the wrapper, not from
                    // wrapper.state.
                    if (AuthPref.permissions.contains("examination")) {
                        pollingPlaceExaminationCard {
                            id("examination")
                            name("Пройти тест")
                            listener { navigate(MainFragmentDirections.toExaminationFragment()) }
                            leftCount(wrapper.left)
                            wrong(wrapper.wrong)
                            correct(wrapper.correct)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // Uses collect, not collectLatest, so each operation state is handled in order. An
            // error whose toErrorString() is null is shown as an empty string, and the spinner is
            // switched off.
            model.operationState.collect {
                when (it) {
                    is OperationState.Error -> {
                        binding.root.showErrors(it.error.toErrorString() ?: "")
                        binding.swipe.isRefreshing = false
                    }
                    OperationState.Progress -> binding.swipe.isRefreshing = true
                    OperationState.Success -> binding.swipe.isRefreshing = false
                }
            }
        }
    }

    private fun initSwipeRefresh() {
        binding.swipe.setOnRefreshListener { model.refreshStatus() }
    }

    private fun updateToolbar(profile: ProfileEntity) {
        binding.toolbar.apply {
            // Each permission string maps to a label, with "exitpoll" giving the exit poll label
            // and any other string the observer label: ["observer", "exitpoll"] becomes
            // "Наблюдатель, Экзитпол".
            subTitle.text = AuthPref.permissions.joinToString(", ") {
                if (it == "exitpoll") {
                    "Экзитпол"
                } else {
                    "Наблюдатель"
                }
            }
            // The title is the last, first and patronymic names in that order, separated by single
            // spaces.
            title.text = String.format(
                "%s %s %s",
                profile.last_name, profile.first_name, profile.patronymic
            )
        }
    }

    private fun createPictureFile(type: PictureType) {
        // Photos go to an "images" folder inside the app's internal files directory; mkdir creates
        // just that one level, whose parent, filesDir, already exists.
        val imagesDir = File(requireContext().filesDir.absolutePath, "images")
        if (!imagesDir.exists()) {
            imagesDir.mkdir()
        }
        // The file name comes from the current time in seconds.
        val imageFileName = "${currentTimeInSec()}.jpg"
        val file = File(imagesDir, imageFileName)
        // The camera app cannot write to the app's internal path directly, so it is given a
        // content URI. The authority built here must equal the one the FileProvider is declared
        // with, the package name plus ".provider".
        val uri = FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().applicationContext.packageName}.provider",
            file
        )
        // PictureInfo carries the URI the camera writes to, the absolute path that is later handed
        // to MainVM for sending, and the type that picks the handler branch in onCreate.
        takePicture.launch(PictureInfo(uri, file.absolutePath, type))
    }
}
