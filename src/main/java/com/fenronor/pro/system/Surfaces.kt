/*
 * Reads the stored preferences once and makes the notification and home-screen widgets match the
 * brightness controller, posting or removing the notification as the setting says and then
 * refreshing every widget.
 */
package com.fenronor.pro.system

import android.content.Context

import com.fenronor.pro.BrightLightApp
import com.fenronor.pro.data.Keys
import com.fenronor.pro.data.dataStore
import com.fenronor.pro.widget.WidgetUpdater

import kotlinx.coroutines.flow.first

object Surfaces {
    suspend fun sync(context: Context) {
        val app = context.applicationContext as BrightLightApp
        val controller = app.brightnessController
        val prefs = context.dataStore.data.first()
        // An absent key counts as enabled, so the notification is shown until the user turns it
        // off.
        val showNotification = prefs[Keys.SHOW_NOTIFICATION] ?: true
        val dimEnabled = prefs[Keys.DIM_ENABLED] ?: false

        if (showNotification) {
            NotificationController.show(context, controller.currentPercent(), controller.isAutoBrightness(), dimEnabled)
        } else {
            NotificationController.cancel(context)
        }
        WidgetUpdater.updateAll(context)
    }
}
