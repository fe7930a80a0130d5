/*
 * Holds typed references to the views of the settings layout, so callers can reach each switch,
 * row and theme button without doing their own id lookups. Either inflate overload creates the
 * layout and hands its root to bind. bind finds every required child by id and passes them all to
 * the private constructor. bind can also be called directly on a view that already holds this
 * layout. Every field is final and set once, so a binding stays tied to the one view tree it was
 * built from. A missing child stops construction with an exception that names its id.
 */
package com.fenronor.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenronor.pro.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The scroll container at the top of the layout. It is kept private and exposed only through
   * getRoot, which is why getRoot declares NestedScrollView rather than View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView aboutRow;

  @NonNull
  public final MaterialSwitch animationsSwitch;

  @NonNull
  public final TextView backupRow;

  @NonNull
  public final MaterialSwitch dynamicColorSwitch;

  @NonNull
  public final MaterialSwitch hapticsSwitch;

  @NonNull
  public final TextView licensesRow;

  @NonNull
  public final MaterialSwitch notificationSwitch;

  @NonNull
  public final TextView privacyRow;

  @NonNull
  public final MaterialSwitch rememberSwitch;

  @NonNull
  public final TextView resetRow;

  @NonNull
  public final TextView restoreRow;

  @NonNull
  public final MaterialSwitch restoreSwitch;

  /**
   * Unlike the other rows, this one is a LinearLayout, and bind requires that type for
   * startup_brightness_row. Its value text is looked up separately as startupBrightnessValue.
   */
  @NonNull
  public final LinearLayout startupBrightnessRow;

  @NonNull
  public final TextView startupBrightnessValue;

  @NonNull
  public final MaterialButton themeDark;

  @NonNull
  public final MaterialButton themeLight;

  @NonNull
  public final MaterialButton themeSystem;

  /**
   * Found by its own id, separately from the three theme buttons; bind does not check how those
   * views are nested.
   */
  @NonNull
  public final MaterialButtonToggleGroup themeToggle;

  @NonNull
  public final TextView versionValue;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. It only stores references and does no checks of its own.
   */
  private FragmentSettingsBinding(@NonNull NestedScrollView rootView, @NonNull TextView aboutRow,
      @NonNull MaterialSwitch animationsSwitch, @NonNull TextView backupRow,
      @NonNull MaterialSwitch dynamicColorSwitch, @NonNull MaterialSwitch hapticsSwitch,
      @NonNull TextView licensesRow, @NonNull MaterialSwitch notificationSwitch,
      @NonNull TextView privacyRow, @NonNull MaterialSwitch rememberSwitch,
      @NonNull TextView resetRow, @NonNull TextView restoreRow,
      @NonNull MaterialSwitch restoreSwitch, @NonNull LinearLayout startupBrightnessRow,
      @NonNull TextView startupBrightnessValue, @NonNull MaterialButton themeDark,
      @NonNull MaterialButton themeLight, @NonNull MaterialButton themeSystem,
      @NonNull MaterialButtonToggleGroup themeToggle, @NonNull TextView versionValue) {
    this.rootView = rootView;
    this.aboutRow = aboutRow;
    this.animationsSwitch = animationsSwitch;
    this.backupRow = backupRow;
    this.dynamicColorSwitch = dynamicColorSwitch;
    this.hapticsSwitch = hapticsSwitch;
    this.licensesRow = licensesRow;
    this.notificationSwitch = notificationSwitch;
    this.privacyRow = privacyRow;
    this.rememberSwitch = rememberSwitch;
    this.resetRow = resetRow;
    this.restoreRow = restoreRow;
    this.restoreSwitch = restoreSwitch;
    this.startupBrightnessRow = startupBrightnessRow;
    this.startupBrightnessValue = startupBrightnessValue;
    this.themeDark = themeDark;
    this.themeLight = themeLight;
    this.themeSystem = themeSystem;
    this.themeToggle = themeToggle;
    this.versionValue = versionValue;
  }

  /**
   * Returns the same root view that was passed to bind, whether the binding came from inflate or
   * from a direct bind call.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from the parent without
    // attaching. Attachment happens below, only when requested, so bind always receives the
    // layout's own root and never the parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the required ids in a fixed order and returns only when all of them succeed. rootView
   * must be a NestedScrollView, or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so after a break it still names the view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the error path below. For example, if about_row is found but animations_switch is
    // not, id holds R.id.animations_switch and no later ids are checked.
    missingId: {
      id = R.id.about_row;
      TextView aboutRow = ViewBindings.findChildViewById(rootView, id);
      if (aboutRow == null) {
        break missingId;
      }

      id = R.id.animations_switch;
      MaterialSwitch animationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (animationsSwitch == null) {
        break missingId;
      }

      id = R.id.backup_row;
      TextView backupRow = ViewBindings.findChildViewById(rootView, id);
      if (backupRow == null) {
        break missingId;
      }

      id = R.id.dynamic_color_switch;
      MaterialSwitch dynamicColorSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dynamicColorSwitch == null) {
        break missingId;
      }

      id = R.id.haptics_switch;
      MaterialSwitch hapticsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hapticsSwitch == null) {
        break missingId;
      }

      id = R.id.licenses_row;
      TextView licensesRow = ViewBindings.findChildViewById(rootView, id);
      if (licensesRow == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      MaterialSwitch notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.privacy_row;
      TextView privacyRow = ViewBindings.findChildViewById(rootView, id);
      if (privacyRow == null) {
        break missingId;
      }

      id = R.id.remember_switch;
      MaterialSwitch rememberSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rememberSwitch == null) {
        break missingId;
      }

      id = R.id.reset_row;
      TextView resetRow = ViewBindings.findChildViewById(rootView, id);
      if (resetRow == null) {
        break missingId;
      }

      id = R.id.restore_row;
      TextView restoreRow = ViewBindings.findChildViewById(rootView, id);
      if (restoreRow == null) {
        break missingId;
      }

      id = R.id.restore_switch;
      MaterialSwitch restoreSwitch = ViewBindings.findChildViewById(rootView, id);
      if (restoreSwitch == null) {
        break missingId;
      }

      id = R.id.startup_brightness_row;
      LinearLayout startupBrightnessRow = ViewBindings.findChildViewById(rootView, id);
      if (startupBrightnessRow == null) {
        break missingId;
      }

      id = R.id.startup_brightness_value;
      TextView startupBrightnessValue = ViewBindings.findChildViewById(rootView, id);
      if (startupBrightnessValue == null) {
        break missingId;
      }

      id = R.id.theme_dark;
      MaterialButton themeDark = ViewBindings.findChildViewById(rootView, id);
      if (themeDark == null) {
        break missingId;
      }

      id = R.id.theme_light;
      MaterialButton themeLight = ViewBindings.findChildViewById(rootView, id);
      if (themeLight == null) {
        break missingId;
      }

      id = R.id.theme_system;
      MaterialButton themeSystem = ViewBindings.findChildViewById(rootView, id);
      if (themeSystem == null) {
        break missingId;
      }

      id = R.id.theme_toggle;
      MaterialButtonToggleGroup themeToggle = ViewBindings.findChildViewById(rootView, id);
      if (themeToggle == null) {
        break missingId;
      }

      id = R.id.version_value;
      TextView versionValue = ViewBindings.findChildViewById(rootView, id);
      if (versionValue == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded.
      return new FragmentSettingsBinding((NestedScrollView) rootView, aboutRow, animationsSwitch,
          backupRow, dynamicColorSwitch, hapticsSwitch, licensesRow, notificationSwitch, privacyRow,
          rememberSwitch, resetRow, restoreRow, restoreSwitch, startupBrightnessRow,
          startupBrightnessValue, themeDark, themeLight, themeSystem, themeToggle, versionValue);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException instead of returning null, so callers never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
