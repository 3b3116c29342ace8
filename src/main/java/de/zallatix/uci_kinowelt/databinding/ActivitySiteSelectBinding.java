/*
 * Binds the activity_site_select layout, a ConstraintLayout root holding a RecyclerView and a
 * Toolbar. bind looks up site_list first and then toolbar_site_select. Whichever is found missing
 * first is the id named in the NullPointerException.
 */
package de.zallatix.uci_kinowelt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.zallatix.uci_kinowelt.R;

public final class ActivitySiteSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView siteList;

  @NonNull
  public final Toolbar toolbarSiteSelect;

  private ActivitySiteSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView siteList, @NonNull Toolbar toolbarSiteSelect) {
    this.rootView = rootView;
    this.siteList = siteList;
    this.toolbarSiteSelect = toolbarSiteSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no LayoutParams from its XML, so they come from whatever
    // container the view is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_site_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteSelectBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Lookup order decides the report: if both views are missing, the message names site_list,
      // for example "...:id/site_list".
      id = R.id.site_list;
      RecyclerView siteList = ViewBindings.findChildViewById(rootView, id);
      if (siteList == null) {
        break missingId;
      }

      id = R.id.toolbar_site_select;
      Toolbar toolbarSiteSelect = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSiteSelect == null) {
        break missingId;
      }

      // Both children must be found before the root is cast. A root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ActivitySiteSelectBinding((ConstraintLayout) rootView, siteList,
          toolbarSiteSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
