/*
 * Binds the fragment_automation layout, whose FrameLayout root holds an extended floating action
 * button, a text view and a RecyclerView. The one-argument inflate passes a null parent and false
 * to the three-argument form. That form inflates the layout, optionally adds it to a parent, and
 * hands the root to bind. bind finds the three children by id, in a fixed order, before it builds
 * the instance through the private constructor.
 */
package com.fenronor.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenronor.pro.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FragmentAutomationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton addSchedule;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final RecyclerView schedulesRecycler;

  private FragmentAutomationBinding(@NonNull FrameLayout rootView,
      @NonNull ExtendedFloatingActionButton addSchedule, @NonNull TextView emptyState,
      @NonNull RecyclerView schedulesRecycler) {
    this.rootView = rootView;
    this.addSchedule = addSchedule;
    this.emptyState = emptyState;
    this.schedulesRecycler = schedulesRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutomationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutomationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the view itself; the attachToParent branch
    // below does that. This means parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_automation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutomationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: add_schedule, then empty_state, then schedules_recycler. If
    // more than one is absent, only the first one in that order is reported.
    missingId: {
      id = R.id.add_schedule;
      ExtendedFloatingActionButton addSchedule = ViewBindings.findChildViewById(rootView, id);
      if (addSchedule == null) {
        break missingId;
      }

      id = R.id.empty_state;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.schedules_recycler;
      RecyclerView schedulesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (schedulesRecycler == null) {
        break missingId;
      }

      // The FrameLayout cast fails with ClassCastException if the root passed to bind is some
      // other view type.
      return new FragmentAutomationBinding((FrameLayout) rootView, addSchedule, emptyState,
          schedulesRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the id that was still set when the block was left.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
