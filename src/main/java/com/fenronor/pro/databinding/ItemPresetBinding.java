/*
 * Wraps a single-view layout whose root is itself the preset button, so no child lookups are
 * needed. inflate creates the layout and hands its root to bind. bind returns a binding in which
 * presetChip and getRoot both refer to that same button.
 */
package com.fenronor.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenronor.pro.R;
import com.google.android.material.button.MaterialButton;

public final class ItemPresetBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton presetChip;

  private ItemPresetBinding(@NonNull MaterialButton rootView, @NonNull MaterialButton presetChip) {
    this.rootView = rootView;
    this.presetChip = presetChip;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetBinding bind(@NonNull View rootView) {
    // Checked explicitly because no id lookup follows that could fail. A null root throws here,
    // with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the chip, so the two casts yield one object held in two fields.
    MaterialButton presetChip = (MaterialButton) rootView;

    return new ItemPresetBinding((MaterialButton) rootView, presetChip);
  }
}
