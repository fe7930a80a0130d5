/*
 * Binds the fragment_home layout, a NestedScrollView root holding eleven required children: two
 * sliders, two switches, six text views and a RecyclerView. inflate builds the view tree and hands
 * its root to bind. bind checks each child by id, one after another, and passes them all to the
 * private constructor. Because that constructor is the only way to build an instance and bind
 * calls it only after every lookup succeeds, every public field of a returned binding refers to a
 * view found under the given root.
 */
package com.fenronor.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenronor.pro.R;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.slider.Slider;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView autoStatusValue;

  @NonNull
  public final MaterialSwitch autoSwitch;

  @NonNull
  public final TextView batteryValue;

  @NonNull
  public final Slider brightnessSlider;

  @NonNull
  public final TextView brightnessValue;

  @NonNull
  public final TextView chargingValue;

  @NonNull
  public final Slider dimSlider;

  @NonNull
  public final MaterialSwitch dimSwitch;

  @NonNull
  public final TextView dimValue;

  @NonNull
  public final RecyclerView presetsRecycler;

  @NonNull
  public final TextView rawBrightnessValue;

  private FragmentHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView autoStatusValue, @NonNull MaterialSwitch autoSwitch,
      @NonNull TextView batteryValue, @NonNull Slider brightnessSlider,
      @NonNull TextView brightnessValue, @NonNull TextView chargingValue,
      @NonNull Slider dimSlider, @NonNull MaterialSwitch dimSwitch, @NonNull TextView dimValue,
      @NonNull RecyclerView presetsRecycler, @NonNull TextView rawBrightnessValue) {
    this.rootView = rootView;
    this.autoStatusValue = autoStatusValue;
    this.autoSwitch = autoSwitch;
    this.batteryValue = batteryValue;
    this.brightnessSlider = brightnessSlider;
    this.brightnessValue = brightnessValue;
    this.chargingValue = chargingValue;
    this.dimSlider = dimSlider;
    this.dimSwitch = dimSwitch;
    this.dimValue = dimValue;
    this.presetsRecycler = presetsRecycler;
    this.rawBrightnessValue = rawBrightnessValue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When the one-argument inflate is used, parent is null, so the inflated root gets no layout
    // params from a parent. Passing false means the add, when wanted, happens only in the branch
    // below, and that branch needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the same root whether or not it was attached, so both paths return a binding for
    // the same tree.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is updated before each lookup, so when a lookup returns null and breaks out,
    // id names exactly that view. For example, if dim_slider and dim_switch are both absent, the
    // break happens at dim_slider, because it is checked first, and only that name reaches the
    // message.
    missingId: {
      id = R.id.auto_status_value;
      TextView autoStatusValue = ViewBindings.findChildViewById(rootView, id);
      if (autoStatusValue == null) {
        break missingId;
      }

      id = R.id.auto_switch;
      MaterialSwitch autoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoSwitch == null) {
        break missingId;
      }

      id = R.id.battery_value;
      TextView batteryValue = ViewBindings.findChildViewById(rootView, id);
      if (batteryValue == null) {
        break missingId;
      }

      id = R.id.brightness_slider;
      // ViewBindings.findChildViewById searches the whole tree below rootView, so these views can
      // be nested at any depth, not only as direct children.
      Slider brightnessSlider = ViewBindings.findChildViewById(rootView, id);
      if (brightnessSlider == null) {
        break missingId;
      }

      id = R.id.brightness_value;
      TextView brightnessValue = ViewBindings.findChildViewById(rootView, id);
      if (brightnessValue == null) {
        break missingId;
      }

      id = R.id.charging_value;
      TextView chargingValue = ViewBindings.findChildViewById(rootView, id);
      if (chargingValue == null) {
        break missingId;
      }

      id = R.id.dim_slider;
      Slider dimSlider = ViewBindings.findChildViewById(rootView, id);
      if (dimSlider == null) {
        break missingId;
      }

      id = R.id.dim_switch;
      MaterialSwitch dimSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dimSwitch == null) {
        break missingId;
      }

      id = R.id.dim_value;
      TextView dimValue = ViewBindings.findChildViewById(rootView, id);
      if (dimValue == null) {
        break missingId;
      }

      id = R.id.presets_recycler;
      RecyclerView presetsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (presetsRecycler == null) {
        break missingId;
      }

      id = R.id.raw_brightness_value;
      TextView rawBrightnessValue = ViewBindings.findChildViewById(rootView, id);
      if (rawBrightnessValue == null) {
        break missingId;
      }

      // Reached only once all eleven lookups have succeeded. The cast needs the layout's root to
      // be a NestedScrollView, or a ClassCastException is thrown here.
      return new FragmentHomeBinding((NestedScrollView) rootView, autoStatusValue, autoSwitch,
          batteryValue, brightnessSlider, brightnessValue, chargingValue, dimSlider, dimSwitch,
          dimValue, presetsRecycler, rawBrightnessValue);
    }
    // getResourceName returns a name like "com.fenronor.pro:id/dim_slider". This puts the
    // missing view's name in the message in place of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view always ends here with an exception and never with a null result, so callers
    // need no null check on the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
