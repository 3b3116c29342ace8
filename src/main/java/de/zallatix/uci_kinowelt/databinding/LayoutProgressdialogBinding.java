/*
 * Wraps the views of the progress dialog layout so callers can reach them as typed fields. Both
 * inflate overloads inflate R.layout.layout_progressdialog and hand the root to bind. bind looks
 * up each required child by ID in a fixed order. It then either builds the binding or throws an
 * exception naming the first ID it could not find.
 */
package de.zallatix.uci_kinowelt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.zallatix.uci_kinowelt.R;

public final class LayoutProgressdialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dialogLayout;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ProgressBar progressbarIndeterminate;

  private LayoutProgressdialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogLayout, @NonNull ConstraintLayout layoutContent,
      @NonNull ProgressBar progressbarIndeterminate) {
    this.rootView = rootView;
    this.dialogLayout = dialogLayout;
    this.layoutContent = layoutContent;
    this.progressbarIndeterminate = progressbarIndeterminate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressdialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressdialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; passing parent only lets the inflater use its
    // layout params. The explicit addView below attaches it when asked. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_progressdialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressdialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this labeled block
    // leaves id holding the first missing ID. For example, if layoutContent is absent, id is
    // R.id.layoutContent and progressbar_indeterminate is never searched for.
    missingId: {
      id = R.id.dialog_layout;
      ConstraintLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.progressbar_indeterminate;
      ProgressBar progressbarIndeterminate = ViewBindings.findChildViewById(rootView, id);
      if (progressbarIndeterminate == null) {
        break missingId;
      }

      return new LayoutProgressdialogBinding((ConstraintLayout) rootView, dialogLayout,
          layoutContent, progressbarIndeterminate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
