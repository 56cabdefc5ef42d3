/*
 * Shows a test screen of questions and answer choices for the current polling place and sends the
 * answers through ExaminationVM. Two collectors react to the view model, each running only while
 * the view is at least STARTED. One turns the send operation state into the send button's enabled
 * flag and shows errors. The other rebuilds the list of question headers and answer lines whenever
 * the questions change. A tap on an answer line passes the question and answer index to
 * model.update.
 */
package ru.evritia.app.eo.features.examination

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.addRepeatingJob
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import ru.evritia.app.eo.R
import ru.evritia.app.eo.common.setSafeOnClickListener
import ru.evritia.app.eo.common.showErrors
import ru.evritia.app.eo.common.viewBinding
import ru.evritia.app.eo.data.remote.toErrorString
import ru.evritia.app.eo.databinding.ExaminationFragmentBinding
import ru.evritia.app.eo.features.examination.models.AnswerLineModel_
import ru.evritia.app.eo.features.examination.models.QuestionHeaderModel_
import ru.evritia.app.eo.features.pp.PollingPlacePref
import ru.evritia.app.eo.features.pp.open.OperationState

class ExaminationFragment : Fragment(R.layout.examination_fragment) {

  private val binding by viewBinding(ExaminationFragmentBinding::bind)

  private val model: ExaminationVM by viewModel()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.toolbar.apply {
      icon.setImageDrawable(
          ResourcesCompat.getDrawable(resources, R.drawable.ic_anketa, null)
      )
      title.text = "Тестирование"
      subTitle.text = String.format("Участок №%s", PollingPlacePref.ppNumber)
    }
    binding.sendBtn.setSafeOnClickListener { model.send() }
    binding.recyclerView.apply {
      setHasFixedSize(true)
      setRemoveAdapterWhenDetachedFromWindow(true)
    }
    // The block restarts each time the view reaches STARTED and is cancelled when it drops below.
    // Null states are skipped, so the button keeps its layout state until the view model emits a
    // real one.
    viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
      model.state
          .filterNotNull()
          .collectLatest {
            when {
              it is OperationState.Error -> {
                // An error with no string form shows an empty message, and the button is enabled
                // again so the user can retry.
                binding.root.showErrors(it.error.toErrorString() ?: "")
                binding.sendBtn.isEnabled = true
              }
              it == OperationState.Progress -> {
                // The button stays disabled while a send is in progress, so repeated taps cannot
                // start a second send.
                binding.sendBtn.isEnabled = false
              }
              it == OperationState.Success -> {
                binding.sendBtn.isEnabled = true
              }
            }
          }
    }
    viewLifecycleOwner.addRepeatingJob(Lifecycle.State.STARTED) {
      model.questions
          .filterNotNull()
          .collectLatest { questions ->
            // Send button is shown only while some answered question has not been checked yet
            binding.sendBtn.isVisible =
              questions.count { it.answer_index != null && it.correct_answer_index == null } > 0
            binding.recyclerView.withModels {
              questions.forEach { question ->
                QuestionHeaderModel_()
                    .id(question.id)
                    .title(question.question)
                    .addTo(this)

                // Each answer gets an id built from the question id and its index, so question 7
                // with index 2 gives "7_2". This keeps answer ids unique across questions.
                question.answers.indices.forEach { index ->
                  AnswerLineModel_()
                      .id("${question.id}_${index}")
                      .question(question)
                      .index(index)
                      .callback { q, i -> model.update(q, i) }
                      .addTo(this)
                }
              }
            }
          }
    }
  }

}
