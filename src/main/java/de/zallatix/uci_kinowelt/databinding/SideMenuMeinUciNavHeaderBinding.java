/*
 * Binds R.layout.side_menu_mein_uci_nav_header and exposes its single user info text view next to
 * the root. The inflate overloads inflate the layout and delegate to bind. bind either returns a
 * binding or throws when the text view's ID is not found under the root.
 */
package de.zallatix.uci_kinowelt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.zallatix.uci_kinowelt.R;

public final class SideMenuMeinUciNavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView navMeinUciUserInfo;

  private SideMenuMeinUciNavHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView navMeinUciUserInfo) {
    this.rootView = rootView;
    this.navMeinUciUserInfo = navMeinUciUserInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuMeinUciNavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuMeinUciNavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand only on request, so one bind path serves
    // both cases. A null parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.side_menu_mein_uci_nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuMeinUciNavHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nav_mein_uci_user_info;
      TextView navMeinUciUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (navMeinUciUserInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException before a
      // binding exists.
      return new SideMenuMeinUciNavHeaderBinding((LinearLayout) rootView, navMeinUciUserInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
