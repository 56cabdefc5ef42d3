/*
 * Inflates item_exit_poll_card, or binds a copy that is already inflated, and returns an object
 * with the root card, the election name text, and the summary and survey buttons. bind looks up
 * the three children in turn and throws NullPointerException naming the first one it cannot find.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ru.evritia.app.eo.R;

/**
 * Typed view references for item_exit_poll_card.
 */
public final class ItemExitPollCardBinding implements ViewBinding {
  /**
   * The card is reachable only through getRoot. There is no public field that refers to it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView electionName;

  @NonNull
  public final MaterialButton summary;

  @NonNull
  public final MaterialButton survey;

  private ItemExitPollCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView electionName, @NonNull MaterialButton summary,
      @NonNull MaterialButton survey) {
    this.rootView = rootView;
    this.electionName = electionName;
    this.summary = summary;
    this.survey = survey;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExitPollCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExitPollCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_exit_poll_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExitPollCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The ID is recorded before each lookup so that the failure path can report it.
      id = R.id.election_name;
      TextView electionName = ViewBindings.findChildViewById(rootView, id);
      if (electionName == null) {
        break missingId;
      }

      id = R.id.summary;
      // Declared as MaterialButton, so if a view of another class carries this ID, the assignment
      // throws ClassCastException.
      MaterialButton summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.survey;
      MaterialButton survey = ViewBindings.findChildViewById(rootView, id);
      if (survey == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root of the wrong class
      // therefore fails with ClassCastException only once all three children were found.
      return new ItemExitPollCardBinding((MaterialCardView) rootView, electionName, summary,
          survey);
    }
    // Example: if election_name and summary exist but survey does not, id holds R.id.survey, and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
