/*
 * Binds a card layout for a schedule entry: two text views, an image button and a MaterialSwitch.
 * inflate builds the layout and routes its root through bind. bind resolves each child in turn and
 * stops at the first missing id with a NullPointerException naming it. Each field is final, so the
 * binding always points at the one card it was created for.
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
import com.google.android.material.materialswitch.MaterialSwitch;

public final class ItemScheduleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView scheduleDetail;

  @NonNull
  public final ImageButton scheduleMore;

  @NonNull
  public final TextView scheduleName;

  /**
   * The only MaterialSwitch field; bind requires the view at schedule_switch to be of that type.
   */
  @NonNull
  public final MaterialSwitch scheduleSwitch;

  private ItemScheduleBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView scheduleDetail, @NonNull ImageButton scheduleMore,
      @NonNull TextView scheduleName, @NonNull MaterialSwitch scheduleSwitch) {
    this.rootView = rootView;
    this.scheduleDetail = scheduleDetail;
    this.scheduleMore = scheduleMore;
    this.scheduleName = scheduleName;
    this.scheduleSwitch = scheduleSwitch;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so this method always binds the card itself; the optional add
    // to parent happens next.
    View root = inflater.inflate(R.layout.item_schedule, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in a fixed order: detail, more, name, switch. For example, if only
    // schedule_name is absent, detail and more are found, the block breaks at name, and the switch
    // is never searched for.
    missingId: {
      id = R.id.schedule_detail;
      TextView scheduleDetail = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDetail == null) {
        break missingId;
      }

      id = R.id.schedule_more;
      ImageButton scheduleMore = ViewBindings.findChildViewById(rootView, id);
      if (scheduleMore == null) {
        break missingId;
      }

      id = R.id.schedule_name;
      TextView scheduleName = ViewBindings.findChildViewById(rootView, id);
      if (scheduleName == null) {
        break missingId;
      }

      id = R.id.schedule_switch;
      MaterialSwitch scheduleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (scheduleSwitch == null) {
        break missingId;
      }

      // Reached only when all four children were found. The cast requires the root to be a
      // MaterialCardView.
      return new ItemScheduleBinding((MaterialCardView) rootView, scheduleDetail, scheduleMore,
          scheduleName, scheduleSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
