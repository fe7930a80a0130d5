/*
 * Binds the widget_large layout: a LinearLayout root holding seven buttons and a text view.
 * inflate creates the layout and calls bind. bind finds each button and the value text by id and
 * passes them, together with the root, to the private constructor. The root appears twice: as the
 * private rootView returned by getRoot and as the public widgetRoot field. If any child that is
 * looked up is missing, bind throws a NullPointerException naming the first absent id.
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

public final class WidgetLargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button widgetAuto;

  @NonNull
  public final Button widgetB0;

  @NonNull
  public final Button widgetB100;

  @NonNull
  public final Button widgetB25;

  @NonNull
  public final Button widgetB50;

  @NonNull
  public final Button widgetB75;

  @NonNull
  public final Button widgetDim;

  /**
   * The same object as rootView, exposed publicly under its layout name as well as through
   * getRoot.
   */
  @NonNull
  public final LinearLayout widgetRoot;

  @NonNull
  public final TextView widgetValue;

  /**
   * Stores references only. Callers get instances from bind, which has already confirmed that
   * every child exists.
   */
  private WidgetLargeBinding(@NonNull LinearLayout rootView, @NonNull Button widgetAuto,
      @NonNull Button widgetB0, @NonNull Button widgetB100, @NonNull Button widgetB25,
      @NonNull Button widgetB50, @NonNull Button widgetB75, @NonNull Button widgetDim,
      @NonNull LinearLayout widgetRoot, @NonNull TextView widgetValue) {
    this.rootView = rootView;
    this.widgetAuto = widgetAuto;
    this.widgetB0 = widgetB0;
    this.widgetB100 = widgetB100;
    this.widgetB25 = widgetB25;
    this.widgetB50 = widgetB50;
    this.widgetB75 = widgetB75;
    this.widgetDim = widgetDim;
    this.widgetRoot = widgetRoot;
    this.widgetValue = widgetValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false. If attachToParent is true, parent must be non-null,
    // because it is then used to add the view.
    View root = inflater.inflate(R.layout.widget_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLargeBinding bind(@NonNull View rootView) {
    int id;
    // Seven button lookups come before the value text; the labeled block is left at the first null
    // result.
    missingId: {
      id = R.id.widget_auto;
      Button widgetAuto = ViewBindings.findChildViewById(rootView, id);
      if (widgetAuto == null) {
        break missingId;
      }

      id = R.id.widget_b0;
      Button widgetB0 = ViewBindings.findChildViewById(rootView, id);
      if (widgetB0 == null) {
        break missingId;
      }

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

      id = R.id.widget_b75;
      Button widgetB75 = ViewBindings.findChildViewById(rootView, id);
      if (widgetB75 == null) {
        break missingId;
      }

      id = R.id.widget_dim;
      Button widgetDim = ViewBindings.findChildViewById(rootView, id);
      if (widgetDim == null) {
        break missingId;
      }

      // The root itself serves as widgetRoot, so no search is done, and the cast alone checks its
      // type. This step leaves id unchanged, and a wrong root type raises ClassCastException here
      // instead of the missing-id error.
      LinearLayout widgetRoot = (LinearLayout) rootView;

      id = R.id.widget_value;
      TextView widgetValue = ViewBindings.findChildViewById(rootView, id);
      if (widgetValue == null) {
        break missingId;
      }

      // All seven buttons and the value text were found. rootView is cast again and also passed as
      // widgetRoot.
      return new WidgetLargeBinding((LinearLayout) rootView, widgetAuto, widgetB0, widgetB100,
          widgetB25, widgetB50, widgetB75, widgetDim, widgetRoot, widgetValue);
    }
    // Converts the remembered id into its resource name for the message; for example, if the
    // widget_b25 lookup failed, id is R.id.widget_b25.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
