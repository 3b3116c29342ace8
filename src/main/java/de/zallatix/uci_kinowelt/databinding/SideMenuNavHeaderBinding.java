/*
 * Binds R.layout.side_menu_nav_header and exposes its image view, text view and login button as
 * typed final fields next to the root. Both inflate overloads go through the three-argument form.
 * That form inflates without attaching, optionally adds the root to parent, then calls bind. bind
 * can also be called directly on an already inflated view.
 */
package de.zallatix.uci_kinowelt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.zallatix.uci_kinowelt.R;

public final class SideMenuNavHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerImageView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final Button loginButton;

  private SideMenuNavHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView headerImageView, @NonNull TextView headerTextView,
      @NonNull Button loginButton) {
    this.rootView = rootView;
    this.headerImageView = headerImageView;
    this.headerTextView = headerTextView;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuNavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuNavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.side_menu_nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuNavHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs are checked in the order image, text, button, and id is set before each lookup so the
      // thrown message names the first missing one. For example, when only loginButton is absent,
      // the first two checks pass and R.id.loginButton is reported.
      id = R.id.header_imageView;
      ImageView headerImageView = ViewBindings.findChildViewById(rootView, id);
      if (headerImageView == null) {
        break missingId;
      }

      id = R.id.header_textView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The cast requires the root view itself to be a ConstraintLayout. Otherwise
      // ClassCastException is thrown instead of the missing-view error.
      return new SideMenuNavHeaderBinding((ConstraintLayout) rootView, headerImageView,
          headerTextView, loginButton);
    }
    // Resources.getResourceName turns the numeric ID into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
