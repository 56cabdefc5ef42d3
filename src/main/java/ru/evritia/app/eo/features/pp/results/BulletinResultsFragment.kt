/*
 * Shows one bulletin's protocol lines, candidates and parties as rows in a list, checks the
 * entered numbers against the bulletin's validation rules and sends them through the view model.
 * The shared `lines` list is the hub: onViewCreated fills it from the bulletin, the adapter binds
 * each row to one of its objects, and onPause and sendBulletinResults read the values back from
 * it. onPause writes those values into a fresh copy of the bulletin and hands it to the view
 * model's persist. Sending state comes back through the model's state flow, which turns the send
 * button off and on and leaves the screen on success.
 */
package ru.evritia.app.eo.features.pp.results

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import okhttp3.internal.toLongOrDefault
import okhttp3.internal.toNonNegativeInt
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.mariuszgromada.math.mxparser.Expression
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.dismissKeyboard
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.data.model.Bulletin
import ru.evritia.app.eo.data.model.BulletinLine
import ru.evritia.app.eo.data.model.BulletinResultRequest
import ru.evritia.app.eo.data.model.IdVotes
import ru.evritia.app.eo.data.model.LineType
import ru.evritia.app.eo.data.model.NameValue
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.BulletinLineBinding
import ru.evritia.app.eo.databinding.BulletinResultsFragmentBinding
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState
import timber.log.Timber

/**
 * The bulletin is read from the navigation arguments in onCreate, so it exists before
 * onViewCreated builds the rows from it.
 */
class BulletinResultsFragment : Fragment() {

    // region Var

    private val model: BulletinResultsVM by viewModel()
    private val args: BulletinResultsFragmentArgs by navArgs()
    /**
     * Working copy of the bulletin, replaced with updated copies in onPause; while it is null, no
     * rows are built and the send button does nothing.
     */
    private var bulletin: Bulletin? = null
    /**
     * This same list instance is handed to the adapter, so clearing and refilling it changes what
     * the adapter shows.
     */
    private val lines = mutableListOf<BulletinLine>()
    private lateinit var binding: BulletinResultsFragmentBinding

    // endregion

    // region Override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bulletin = args.bulletin
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BulletinResultsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The party icon is chosen only when the candidate list exists and is empty; a null
        // bulletin or null candidate list gives the candidate icon.
        binding.toolbar.icon.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources,
                if (bulletin?.candidates?.isEmpty() == true) R.drawable.ic_party_bulletin else R.drawable.ic_candidate_bulletin,
                null
            )
        )
        // With a null bulletin, Kotlin's nullable toString makes the title the text "null".
        binding.toolbar.title.text = bulletin?.name.toString()
        binding.toolbar.subTitle.text = "Участок №%s".format(PollingPlacePref.ppNumber)

        // Lines are built anew for each view, as headers, then candidates, then parties. The
        // adapter shows them in this order, and onPause maps them back by position within each
        // type.
        lines.clear()
        // Header rows get id 0 because headers are sent by name, not id; their `n` holds the
        // protocol line label that transform matches against rule tokens.
        lines.addAll(bulletin?.protocol_items?.map {
            BulletinLine(
                id = 0,
                type = LineType.HEADER,
                n = it.line,
                name = it.name,
                value = it.value.toString()
            )
        } ?: emptyList())
        // Candidate and party rows keep their ids, which sendBulletinResults puts into IdVotes.
        lines.addAll(bulletin?.candidates?.map {
            BulletinLine(
                id = it.id,
                type = LineType.CANDIDATE,
                n = it.n.toString(),
                name = it.fullName,
                value = it.value.toString()
            )
        } ?: emptyList())
        lines.addAll(bulletin?.parties?.map {
            BulletinLine(
                id = it.id,
                type = LineType.PARTY,
                n = it.n.toString(),
                name = it.partyName,
                value = it.value.toString()
            )
        } ?: emptyList())


        binding.recyclerView.apply {
            setHasFixedSize(true)
            adapter = BulletinResultAdapter(lines)
        }

        binding.sendBtn.setOnClickListener {
            sendBulletinResults(bulletin)
        }

        // The state is collected only while the view is at least STARTED.
        viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
            // filterNotNull skips the model's empty starting state, so only real operation results
            // reach the branches below.
            model.state.filterNotNull().collect { state ->


                when (state) {
                    is OperationState.Error -> {
                        // An error with no readable text shows an empty message, and the button
                        // comes back on so the user can retry.
                        binding.root.showErrors(state.error.toErrorString() ?: "")
                        binding.sendBtn.isEnabled = true
                    }

                    OperationState.Progress -> {
                        Timber.d("Progress")
                        // The button stays off while a request is in flight, which keeps a second
                        // tap from sending the results twice.
                        binding.sendBtn.isEnabled = false
                    }

                    OperationState.Success -> {
                        Timber.d("Success")
                        findNavController().navigateUp()
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("bulletin", bulletin)
    }

    override fun onPause() {
        binding.root.dismissKeyboard()

        // Each typed row goes back to the bulletin entry with the same index within its type, e.g.
        // the second CANDIDATE row updates candidates[1], so the row counts per type must match
        // the bulletin's lists. Empty or non-numeric text is stored as 0.
        bulletin = bulletin?.copy(protocol_items = lines.filter { it.type == LineType.HEADER }.mapIndexed { i, line ->
            bulletin!!.protocol_items[i].copy(value = line.value.toNonNegativeInt(0))
        })
        bulletin = bulletin?.copy(candidates = lines.filter { it.type == LineType.CANDIDATE }.mapIndexed { i, line ->
            bulletin!!.candidates[i].copy(value = line.value.toNonNegativeInt(0))
        })
        bulletin = bulletin?.copy(parties = lines.filter { it.type == LineType.PARTY }.mapIndexed { i, line ->
            bulletin!!.parties[i].copy(value = line.value.toNonNegativeInt(0))
        })

        model.persist(bulletin)
        super.onPause()
    }

    // endregion

    //region Logic

    private fun sendBulletinResults(bulletin: Bulletin?) {
        // With no bulletin nothing happens. An empty string from validateResult means every check
        // passed.
        bulletin?.let {
            val validationError = validateResult()
            if (validationError.isEmpty()) {
                val bulletinId = bulletin.id
                // Empty text becomes 0 here. Protocol lines are keyed by their name and parties
                // and candidates by their id.
                val protocol = lines.filter { it.type == LineType.HEADER }.map { NameValue(it.name, it.value.toLongOrDefault(0L)) }
                val party = lines.filter { it.type == LineType.PARTY }.map { IdVotes(it.id, it.value.toLongOrDefault(0L)) }
                val candidate = lines.filter { it.type == LineType.CANDIDATE }.map { IdVotes(it.id, it.value.toLongOrDefault(0L)) }

                model.sendResult(BulletinResultRequest(bulletinId, protocol, party, candidate))
            } else {
                // The snackbar stays until it is dismissed; its message is either the text of the
                // failing rule or a general message.
                Snackbar.make(
                    binding.root, "Ошибка валидации\n $validationError", Snackbar.LENGTH_INDEFINITE
                ).setAction("ок") {}.show()
            }
        }
    }

    /**
     * Rewrites a space-separated rule into numbers. Operators are kept, the vote-sum keyword
     * becomes the total of all candidate and party rows, and any other token is treated as a
     * header label and replaced by that header's value. For example, with headers 1="10", 2="4"
     * and 3="5", the rule "1 >= 2 + 3" becomes "10 >= 4 + 5".
     */
    private fun transform(rule: String): String? {
        try {
            val tokens = mutableListOf<String>()
            val operators = listOf("=", "<", ">", ">=", "<=", "+", "-", "СУММА_ГОЛОСОВ", " ")

            rule.split(" ").forEach {
                if (operators.contains(it)) {
                    if (it == "СУММА_ГОЛОСОВ") {
                        // Empty rows count as 0, e.g. candidates "3" and "" plus party "2" give 5.
                        tokens.add(
                            (lines.filter { it.type == LineType.CANDIDATE }.sumOf { it.value.ifEmpty { 0 }.toString().toLong() } +
                                    lines.filter { it.type == LineType.PARTY }.sumOf { it.value.ifEmpty { 0 }.toString().toLong() }).toString()
                        )
                    } else {
                        tokens.add(it)
                    }
                } else {
                    // A token that matches no header label makes the `!!` throw, and the catch
                    // below turns that into null.
                    tokens.add(lines.firstOrNull { l -> l.type == LineType.HEADER && l.n == it }!!.value)
                }
            }


            return tokens.joinToString(" ")
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Returns "" when the results pass, otherwise a message for the user. The total covers header
     * rows as well as vote rows, and empty rows count as 0.
     */
    private fun validateResult(): String {
        val total = lines.sumOf { if (it.value.isNotEmpty()) it.value.toLong() else 0 }
        if (total == 0L) {
            return "Заполните результаты"
        }

        var errorMessage = ""
        // When the bulletin has no rule list, only the non-zero total is checked.
        bulletin?.protocol_validation?.forEach { rule ->
            Timber.d(rule)
            val expressionText = transform(rule)
            Timber.d(expressionText)
            if (expressionText == null) {
                // An untranslatable rule only records a general message and checking continues, so
                // a later failing rule still takes precedence.
                errorMessage = "Не валидный протокол"
            } else {
                val expression = Expression(transform(rule))
                val result = expression.calculate()
                // mXparser evaluates a false comparison to 0.0, and a malformed one (an empty
                // header) to NaN, so the text of the first failing rule becomes the error message.
                if (result == 0.0 || result.isNaN()) {
                    return rule
                }
            }

        }

        // Reached when no rule failed: "" if every rule could be evaluated, otherwise the general
        // protocol message.
        return errorMessage
    }

    // endregion

    // region Adapter
    inner class BulletinResultAdapter(private val results: List<BulletinLine>) :
        RecyclerView.Adapter<BulletinResultAdapter.ViewHolder>() {

        // region Override
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = BulletinLineBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return results.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(results[position])
        }
        // endregion

        // region ViewHolder
        inner class ViewHolder(private val binding: BulletinLineBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(line: BulletinLine) {
                // The row layout is bound to the shared BulletinLine object itself, so onPause and
                // sendBulletinResults read values from these same objects.
                binding.line = line
            }
        }
        //  endregion
    }
    // endregion

    override fun onDestroyView() {
        // Detaching the adapter lets the RecyclerView release its view holders before the view is
        // destroyed; the inner adapter also holds a reference to this fragment.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }
}
