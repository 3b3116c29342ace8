/*
 * Binds one row of the site list: a CardView root holding a ConstraintLayout and two TextViews,
 * site_item_text0 and site_item_text1. bind checks the three ids in that order and throws for the
 * first one absent, so a row is never bound with a null field.
 */
package de.zallatix.uci_kinowelt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.zallatix.uci_kinowelt.R;

public final class ActivitySiteSelectItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final TextView siteItemText0;

  @NonNull
  public final TextView siteItemText1;

  private ActivitySiteSelectItemBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout linearLayout, @NonNull TextView siteItemText0,
      @NonNull TextView siteItemText1) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.siteItemText0 = siteItemText0;
    this.siteItemText1 = siteItemText1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater builds LayoutParams of the parent's type. Passing false keeps
    // the row detached, so the parent can add it later.
    View root = inflater.inflate(R.layout.activity_site_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteSelectItemBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // The view with id linearLayout must be a ConstraintLayout. The lookup's result is assigned
      // as that type, and any other class ends in ClassCastException.
      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.site_item_text0;
      TextView siteItemText0 = ViewBindings.findChildViewById(rootView, id);
      if (siteItemText0 == null) {
        break missingId;
      }

      id = R.id.site_item_text1;
      TextView siteItemText1 = ViewBindings.findChildViewById(rootView, id);
      if (siteItemText1 == null) {
        break missingId;
      }

      // Reaching this line means all three lookups succeeded; only the root cast to CardView can
      // still fail.
      return new ActivitySiteSelectItemBinding((CardView) rootView, linearLayout, siteItemText0,
          siteItemText1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
