/*
 * Holds typed references to the views of the item_exit_poll_survey_line layout, whose root is a
 * MaterialCardView with a ConstraintLayout, a TextView and a MaterialCheckBox under it. Callers
 * either inflate the layout through one of the inflate overloads, which both end in bind, or hand
 * an already inflated view straight to bind. bind resolves every child by ID once and stores the
 * results in final fields, so later access needs no further lookups.
 */
package ru.evritia.app.eo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import ru.evritia.app.eo.R;

public final class ItemExitPollSurveyLineBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView, produced by the cast in bind, so card and getRoot() return one view.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView name;

  @NonNull
  public final MaterialCheckBox value;

  private ItemExitPollSurveyLineBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull ConstraintLayout content, @NonNull TextView name,
      @NonNull MaterialCheckBox value) {
    this.rootView = rootView;
    this.card = card;
    this.content = content;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExitPollSurveyLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExitPollSurveyLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done below, and a true attachToParent needs a non-null parent because addView is called on
    // it.
    View root = inflater.inflate(R.layout.item_exit_poll_survey_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExitPollSurveyLineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      MaterialCardView card = (MaterialCardView) rootView;

      // id always holds the ID being looked up, so a break reports exactly that ID; with several
      // missing, the first in this order (content, name, value) is the one named.
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      MaterialCheckBox value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new ItemExitPollSurveyLineBinding((MaterialCardView) rootView, card, content, name,
          value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
