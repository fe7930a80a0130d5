/*
 * Binds the widget_small layout: a LinearLayout root with three buttons and a value text view.
 * inflate creates the layout and passes its root to bind. bind searches for each child by id,
 * takes the root itself as widgetRoot, and constructs the binding only if every search succeeds.
 * The first id not found is reported by name in a NullPointerException.
 */
package com.fenronor.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenronor.pro.R;

public final class WidgetSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button widgetB100;

  @NonNull
  public final Button widgetB25;

  @NonNull
  public final Button widgetB50;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout widgetRoot;

  @NonNull
  public final TextView widgetValue;

  private WidgetSmallBinding(@NonNull LinearLayout rootView, @NonNull Button widgetB100,
      @NonNull Button widgetB25, @NonNull Button widgetB50, @NonNull LinearLayout widgetRoot,
      @NonNull TextView widgetValue) {
    this.rootView = rootView;
    this.widgetB100 = widgetB100;
    this.widgetB25 = widgetB25;
    this.widgetB50 = widgetB50;
    this.widgetRoot = widgetRoot;
    this.widgetValue = widgetValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when one is given, but attachment is left to the check
    // below. The returned binding always wraps the inflated root.
    View root = inflater.inflate(R.layout.widget_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSmallBinding bind(@NonNull View rootView) {
    int id;
    // The buttons are looked up in the order b100, b25, b50, then the value text. For example, a
    // layout lacking widget_b25 fails after b100 is found, and b50 is never searched for.
    missingId: {
      id = R.id.widget_b100;
      Button widgetB100 = ViewBindings.findChildViewById(rootView, id);
      if (widgetB100 == null) {
        break missingId;
      }

      id = R.id.widget_b25;
      Button widgetB25 = ViewBindings.findChildViewById(rootView, id);
      if (widgetB25 == null) {
        break missingId;
      }

      id = R.id.widget_b50;
      Button widgetB50 = ViewBindings.findChildViewById(rootView, id);
      if (widgetB50 == null) {
        break missingId;
      }

      // No lookup for the root; the cast alone requires it to be a LinearLayout. id keeps its
      // previous value until the next lookup sets it.
      LinearLayout widgetRoot = (LinearLayout) rootView;

      id = R.id.widget_value;
      TextView widgetValue = ViewBindings.findChildViewById(rootView, id);
      if (widgetValue == null) {
        break missingId;
      }

      return new WidgetSmallBinding((LinearLayout) rootView, widgetB100, widgetB25, widgetB50,
          widgetRoot, widgetValue);
    }
    // Reached only through a break, when id holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
