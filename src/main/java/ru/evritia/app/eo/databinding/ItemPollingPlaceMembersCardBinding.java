/*
 * Inflates item_polling_place_members_card, or binds a copy that is already inflated, and returns
 * an object with the root card and four children: allLbl, content, name and presentCount. bind
 * looks up the children in that order, throws NullPointerException naming the first one missing,
 * and casts the root only after all four were found.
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

import ru.evritia.app.eo.R;

/**
 * Typed view references for item_polling_place_members_card.
 */
public final class ItemPollingPlaceMembersCardBinding implements ViewBinding {
  /**
   * The root card has no public field of its own and is reached through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView allLbl;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView presentCount;

  private ItemPollingPlaceMembersCardBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView allLbl, @NonNull ConstraintLayout content, @NonNull TextView name,
      @NonNull TextView presentCount) {
    this.rootView = rootView;
    this.allLbl = allLbl;
    this.content = content;
    this.name = name;
    this.presentCount = presentCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollingPlaceMembersCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollingPlaceMembersCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only on request, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_polling_place_members_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollingPlaceMembersCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The ID is stored before each lookup so that the failure path can name the view that was
      // missing.
      id = R.id.all_lbl;
      TextView allLbl = ViewBindings.findChildViewById(rootView, id);
      if (allLbl == null) {
        break missingId;
      }

      id = R.id.content;
      // content is typed as ConstraintLayout. A view of another class under this ID throws
      // ClassCastException at this assignment.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.present_count;
      TextView presentCount = ViewBindings.findChildViewById(rootView, id);
      if (presentCount == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A root that is not a MaterialCardView
      // fails with ClassCastException only when every child exists.
      return new ItemPollingPlaceMembersCardBinding((MaterialCardView) rootView, allLbl, content,
          name, presentCount);
    }
    // Example: if all_lbl and content exist but name does not, id holds R.id.name, and the message
    // names that resource, even if present_count is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
