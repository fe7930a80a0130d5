/*
 * Renders the current brightness percentage into the small and large home-screen widget layouts
 * and pushes them to every placed instance. updateAll reads the percent once from the app's
 * brightness controller. Then push looks up the widget ids for each provider class and builds
 * views only when some exist. Each button gets an immutable broadcast PendingIntent aimed at
 * ControlReceiver, while the widget body opens MainActivity.
 */
package com.fenronor.pro.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.fenronor.pro.BrightLightApp
import com.fenronor.pro.MainActivity
import com.fenronor.pro.R
import com.fenronor.pro.system.ControlReceiver

/**
 * Builds and pushes state to the home-screen widgets. Button taps are sent as explicit
 * broadcasts to [ControlReceiver]; tapping the widget body opens the app.
 */
object WidgetUpdater {

    fun updateAll(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        // The percent is read once, so both layouts show the same value.
        val pct = (context.applicationContext as BrightLightApp).brightnessController.currentPercent()

        push(context, manager, SmallBrightnessWidget::class.java) { buildSmall(context, pct) }
        push(context, manager, LargeBrightnessWidget::class.java) { buildLarge(context, pct) }
    }

    private fun push(
        context: Context,
        manager: AppWidgetManager,
        provider: Class<*>,
        build: () -> RemoteViews
    ) {
        val ids = manager.getAppWidgetIds(ComponentName(context, provider))
        // The build lambda runs only past this check, so no RemoteViews are built for a widget
        // size with no placed instances.
        if (ids.isEmpty()) return
        val views = build()
        // One RemoteViews instance is shared by all ids of the same provider.
        ids.forEach { manager.updateAppWidget(it, views) }
    }

    fun buildSmall(context: Context, percent: Int): RemoteViews =
        RemoteViews(context.packageName, R.layout.widget_small).apply {
            setTextViewText(R.id.widget_value, "$percent%")
            setOnClickPendingIntent(R.id.widget_root, openApp(context))
            setOnClickPendingIntent(R.id.widget_b25, setBrightness(context, 25))
            setOnClickPendingIntent(R.id.widget_b50, setBrightness(context, 50))
            setOnClickPendingIntent(R.id.widget_b100, setBrightness(context, 100))
        }

    fun buildLarge(context: Context, percent: Int): RemoteViews =
        RemoteViews(context.packageName, R.layout.widget_large).apply {
            setTextViewText(R.id.widget_value, "$percent%")
            setOnClickPendingIntent(R.id.widget_root, openApp(context))
            setOnClickPendingIntent(R.id.widget_b0, setBrightness(context, 0))
            setOnClickPendingIntent(R.id.widget_b25, setBrightness(context, 25))
            setOnClickPendingIntent(R.id.widget_b50, setBrightness(context, 50))
            setOnClickPendingIntent(R.id.widget_b75, setBrightness(context, 75))
            setOnClickPendingIntent(R.id.widget_b100, setBrightness(context, 100))
            setOnClickPendingIntent(R.id.widget_auto, action(context, "com.fenronor.pro.action.TOGGLE_AUTO", 1))
            setOnClickPendingIntent(R.id.widget_dim, action(context, "com.fenronor.pro.action.TOGGLE_DIM", 2))
        }

    /**
     * Uses request code 0 and no extras, and FLAG_IMMUTABLE keeps the widget host from altering
     * the intent.
     */
    private fun openApp(context: Context): PendingIntent = PendingIntent.getActivity(
        context, 0,
        Intent(context, MainActivity::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    private fun setBrightness(context: Context, percent: Int): PendingIntent {
        val intent = Intent(context, ControlReceiver::class.java)
            .setAction("com.fenronor.pro.action.SET_BRIGHTNESS")
            .putExtra("percent", percent)
        // The request code is percent + 500, so 25 gives 525 and each preset gets its own
        // PendingIntent. With one shared code, FLAG_UPDATE_CURRENT would overwrite the extras,
        // because extras do not make intents distinct, and every button would send the last
        // percent.
        return PendingIntent.getBroadcast(
            context, percent + 500, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun action(context: Context, action: String, code: Int): PendingIntent {
        val intent = Intent(context, ControlReceiver::class.java).setAction(action)
        // The 700 offset gives the toggles codes 701 and 702, clear of the 500 to 600 range used
        // by the brightness presets; their distinct actions already make these intents differ.
        return PendingIntent.getBroadcast(
            context, code + 700, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
