/*
 * Gives typed access to the two text views and the image button inside a card layout for a
 * profile. Callers either inflate the layout or pass an existing card root to bind. bind locates
 * each child by id and builds an immutable binding through the private constructor. The card root
 * is available through getRoot, and a missing child raises a NullPointerException naming its
 * resource.
 */
package com.fenronor.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenronor.pro.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemProfileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView profileDetail;

  @NonNull
  public final ImageButton profileMore;

  @NonNull
  public final TextView profileName;

  /**
   * Private, so only bind can create instances, and only after all lookups succeed.
   */
  private ItemProfileBinding(@NonNull MaterialCardView rootView, @NonNull TextView profileDetail,
      @NonNull ImageButton profileMore, @NonNull TextView profileName) {
    this.rootView = rootView;
    this.profileDetail = profileDetail;
    this.profileMore = profileMore;
    this.profileName = profileName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated view is always the card itself. If parent is given,
    // it only shapes the card's layout parameters.
    View root = inflater.inflate(R.layout.item_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it names the missing child for the
    // message below.
    int id;
    missingId: {
      id = R.id.profile_detail;
      TextView profileDetail = ViewBindings.findChildViewById(rootView, id);
      if (profileDetail == null) {
        break missingId;
      }

      id = R.id.profile_more;
      ImageButton profileMore = ViewBindings.findChildViewById(rootView, id);
      if (profileMore == null) {
        break missingId;
      }

      id = R.id.profile_name;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      return new ItemProfileBinding((MaterialCardView) rootView, profileDetail, profileMore,
          profileName);
    }
    // Resolves the id to its resource name, so the message shows a name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
