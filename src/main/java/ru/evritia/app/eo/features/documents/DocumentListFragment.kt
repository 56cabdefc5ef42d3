/*
 * Shows the documents of a list of elections, grouped under one header per election, and opens a
 * chosen document's URL in an external PDF viewer. The election list comes from the navigation
 * arguments on first creation and from the saved instance state after recreation. It is saved
 * again in onSaveInstanceState under the same key. onViewCreated fills the toolbar and then builds
 * the list from that data.
 */
package ru.evritia.app.eo.features.documents

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.db.ElectionsWrapper
import ru.evritia.app.eo.databinding.DocumentListFragmentBinding
import ru.evritia.app.eo.features.documents.models.DocumentCardModel_
import ru.evritia.app.eo.features.documents.models.HeaderModel_
import ru.evritia.app.eo.features.pp.PollingPlacePref

class DocumentListFragment : Fragment(R.layout.document_list_fragment) {

    private val binding by viewBinding(DocumentListFragmentBinding::bind)

    /**
     * This empty list is only a placeholder until onCreate replaces it. The views are built after
     * onCreate, so they see the real data.
     */
    private var elections = ElectionsWrapper(listOf())

    private val args by navArgs<DocumentListFragmentArgs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over the arguments, so a recreated fragment keeps what it
        // stored. The key must match the one used in onSaveInstanceState.
        elections = savedInstanceState?.getParcelable("elections") ?: args.elections
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.toolbar) {
            icon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_documents,
                    null
                )
            )
            title.text = "Документы"
            // The polling place number is read when the view is created. For example, number 15
            // gives "Участок №15".
            subTitle.text = String.format(
                "Участок №%s",
                PollingPlacePref.ppNumber
            )
        }

        initRecyclerView()
    }

    private fun initRecyclerView() {
        with(binding.recyclerView) {
            setHasFixedSize(true)
            setRemoveAdapterWhenDetachedFromWindow(true)

            // The placeholder is shown only when no election has any documents
            binding.empty.visibility = if (elections.data.count { it.documents.isNotEmpty() } == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // An election with no documents adds neither a header nor cards, so only non-empty
            // groups appear, in the order of elections.data.
            withModels {
                elections.data.forEach { election ->
                    if (election.documents.isNotEmpty()) {
                        add(
                            HeaderModel_()
                                .id(election.id)
                                .title(election.name)
                        )

                        // Card ids combine the election id with the document's position. For
                        // example, election id 7 with its third document gives "7_2", which keeps
                        // ids unique across elections.
                        election.documents.forEachIndexed { index, document ->
                            add(
                                DocumentCardModel_()
                                    .id("${election.id}_$index")
                                    .document(document)
                                    .callback { url -> showPDF(url) }
                            )
                        }
                    }
                }
            }
        }
    }

    fun showPDF(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), "application/pdf")
        // With this flag the viewer activity is not kept in the back stack once the user leaves
        // it.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        // The chooser asks the user to pick a viewer each time instead of using a remembered
        // default.
        val newIntent = Intent.createChooser(intent, "Просмотреть")
        try {
            startActivity(newIntent)
        } catch (err: ActivityNotFoundException) {
            // When no installed app can handle the intent, an error message is shown instead of
            // letting the exception escape.
            binding.root.showErrors("не найден просмотровщик PDF")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This writes the current list so that onCreate can restore it after recreation.
        outState.putParcelable("elections", elections)
    }
}
