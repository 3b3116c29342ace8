/*
 * Binds the activity_side_menu_item_mein_uci layout, whose RelativeLayout root holds a second
 * NavigationView that callers reach as navViewMeinUci. Both inflate overloads route through bind,
 * which throws when that child is absent.
 */
package de.zallatix.uci_kinowelt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import de.zallatix.uci_kinowelt.R;

public final class ActivitySideMenuItemMeinUciBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NavigationView navViewMeinUci;

  private ActivitySideMenuItemMeinUciBinding(@NonNull RelativeLayout rootView,
      @NonNull NavigationView navViewMeinUci) {
    this.rootView = rootView;
    this.navViewMeinUci = navViewMeinUci;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view that bind received. After the one-argument inflate, adding it to a
    // hierarchy is the caller's job.
    return rootView;
  }

  @NonNull
  public static ActivitySideMenuItemMeinUciBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySideMenuItemMeinUciBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. The parent only shapes LayoutParams, and
    // attaching happens in the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_side_menu_item_mein_uci, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySideMenuItemMeinUciBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.nav_view_mein_uci;
      NavigationView navViewMeinUci = ViewBindings.findChildViewById(rootView, id);
      if (navViewMeinUci == null) {
        break missingId;
      }

      // The root comes from a cast, so a root of any other class raises ClassCastException instead
      // of the missing-view error.
      return new ActivitySideMenuItemMeinUciBinding((RelativeLayout) rootView, navViewMeinUci);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
