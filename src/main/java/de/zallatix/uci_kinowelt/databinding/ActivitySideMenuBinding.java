/*
 * Binds the activity_side_menu layout: a DrawerLayout root holding the included app bar, a
 * NavigationView and a version TextView. bind checks the children in a fixed order (app bar,
 * navigation view, version), and the first one missing is the one reported. The included app bar
 * is bound through ActivityMainAppBarBinding, so its toolbar is reached as appBarMain.toolbarMain.
 */
package de.zallatix.uci_kinowelt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import de.zallatix.uci_kinowelt.R;

public final class ActivitySideMenuBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ActivityMainAppBarBinding appBarMain;

  /**
   * Holds the same object as rootView, because bind takes it from the root itself rather than from
   * a lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final TextView version;

  private ActivitySideMenuBinding(@NonNull DrawerLayout rootView,
      @NonNull ActivityMainAppBarBinding appBarMain, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navView, @NonNull TextView version) {
    this.rootView = rootView;
    this.appBarMain = appBarMain;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.version = version;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySideMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_side_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySideMenuBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.app_bar_main;
      View appBarMain = ViewBindings.findChildViewById(rootView, id);
      if (appBarMain == null) {
        break missingId;
      }
      // The nested bind throws on its own if toolbar_main is missing inside the include, so that
      // error names toolbar_main, not app_bar_main. It also casts the include's root to
      // CoordinatorLayout.
      ActivityMainAppBarBinding binding_appBarMain = ActivityMainAppBarBinding.bind(appBarMain);

      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // Version is looked up last. A layout missing both nav_view and version therefore reports
      // nav_view.
      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new ActivitySideMenuBinding((DrawerLayout) rootView, binding_appBarMain, drawerLayout,
          navView, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
