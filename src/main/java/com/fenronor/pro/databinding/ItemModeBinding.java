/*
 * Binds the three child views of a card-shaped list item for a mode: two text views and an image
 * button. inflate creates the item layout and passes its root to bind, which finds each child by
 * id and builds the binding. The root itself is held as a MaterialCardView and returned from
 * getRoot. A missing child ends in a NullPointerException that names the id.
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

public final class ItemModeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView modeDetail;

  @NonNull
  public final ImageButton modeMore;

  @NonNull
  public final TextView modeName;

  private ItemModeBinding(@NonNull MaterialCardView rootView, @NonNull TextView modeDetail,
      @NonNull ImageButton modeMore, @NonNull TextView modeName) {
    this.rootView = rootView;
    this.modeDetail = modeDetail;
    this.modeMore = modeMore;
    this.modeName = modeName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the card's layout parameters come from parent. It is added
    // only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order detail, more, name; the first one that returns null decides which
    // id the error reports.
    missingId: {
      id = R.id.mode_detail;
      TextView modeDetail = ViewBindings.findChildViewById(rootView, id);
      if (modeDetail == null) {
        break missingId;
      }

      id = R.id.mode_more;
      ImageButton modeMore = ViewBindings.findChildViewById(rootView, id);
      if (modeMore == null) {
        break missingId;
      }

      id = R.id.mode_name;
      TextView modeName = ViewBindings.findChildViewById(rootView, id);
      if (modeName == null) {
        break missingId;
      }

      // rootView must be a MaterialCardView; any other root type fails this cast.
      return new ItemModeBinding((MaterialCardView) rootView, modeDetail, modeMore, modeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
