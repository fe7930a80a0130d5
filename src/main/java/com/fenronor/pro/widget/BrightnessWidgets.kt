package com.fenronor.pro.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

/** The 25/50/100 % widget; WidgetUpdater builds and pushes its views. */
class SmallBrightnessWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) =
        WidgetUpdater.updateAll(context)
}

/** The 0–100 %, auto and dim widget; WidgetUpdater builds and pushes its views. */
class LargeBrightnessWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) =
        WidgetUpdater.updateAll(context)
}
