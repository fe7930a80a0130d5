/*
 * Robolectric tests that change the brightness from outside the app's screens: through the
 * controls notification posted at start, through broadcasts to ControlReceiver, and through the
 * small and large home-screen widgets. Each test acts on one of these surfaces, such as firing a
 * notification action, sending a broadcast or clicking a widget view. It then checks the shared
 * app's brightnessController, the DataStore, the shadow notification manager, or the shadow queues
 * of started services and activities. These effects are not in place when the action returns, so
 * most outcomes are checked through waitUntil with a label rather than asserted directly.
 */
package com.fenronor.pro.system

import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import com.fenronor.pro.MainActivity
import com.fenronor.pro.R
import com.fenronor.pro.app
import com.fenronor.pro.data.Keys
import com.fenronor.pro.data.dataStore
import com.fenronor.pro.waitUntil
import com.fenronor.pro.widget.LargeBrightnessWidget
import com.fenronor.pro.widget.SmallBrightnessWidget
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SurfacesTest {

    /**
     * A getter rather than a stored value, so each read goes back to the app's current controller.
     */
    private val controller get() = app.brightnessController
    /**
     * Rebuilt on every access, so allNotifications reflects whatever was posted most recently.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private fun title(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    /**
     * An explicit Intent aimed at ControlReceiver; only the action string tells the receiver which
     * toggle to run.
     */
    private fun send(action: String) = app.sendBroadcast(Intent(app, ControlReceiver::class.java).setAction(action))

    @Test
    fun controlsNotificationIsPostedAtStartAndItsActionsSetTheBrightness() {
        // The controls channel must exist under the id "brightlight_controls" and carry the
        // localized channel name before its notification is inspected.
        assertEquals(app.getString(R.string.channel_controls), app.getSystemService(NotificationManager::class.java).getNotificationChannel("brightlight_controls").name)
        // single() fails on zero or on several notifications, so exactly one notification is
        // posted at start.
        val posted = notifications.allNotifications.single()
        assertEquals("brightlight_controls", posted.channelId)
        assertEquals(app.getString(R.string.notif_auto_off), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The five action titles run from 0% to 100% in steps of 25, so index 3 is the 75% action
        // fired below.
        assertEquals(listOf("0%", "25%", "50%", "75%", "100%"), posted.actions.map { it.title.toString() })

        // Sends the action's PendingIntent directly, which is the same path a tap on the action
        // button takes.
        posted.actions[3].actionIntent.send()
        waitUntil("75% applied and shown") {
            // The notification is looked up again because the posted object is a snapshot; its
            // title must change to "Brightness 75%".
            controller.currentPercent() == 75 && title(notifications.allNotifications.single()) == "Brightness 75%"
        }
    }

    @Test
    fun controlReceiverTogglesAutoAndDim() {
        // Starting from auto off, the first toggle turns auto on and the second, at the later
        // send, turns it off again.
        send("com.fenronor.pro.action.TOGGLE_AUTO")
        waitUntil("auto on") { controller.isAutoBrightness() }
        // The notification text follows the mode, so changing auto brightness also re-posts the
        // notification.
        waitUntil("notification says auto") {
            notifications.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString() ==
                app.getString(R.string.notif_auto_on)
        }
        send("com.fenronor.pro.action.TOGGLE_AUTO")
        waitUntil("auto off") { !controller.isAutoBrightness() }

        // The opacity is written straight into the store, so the value 45 expected in the
        // "opacity" extra can only come from the receiver reading it there.
        runBlocking { app.dataStore.edit { it[Keys.DIM_OPACITY] = 45 } }
        send("com.fenronor.pro.action.TOGGLE_DIM")
        // peekNextStartedService leaves the intent in the queue; the next line consumes it, so the
        // second wait only passes on a newly started intent.
        waitUntil("dim started") { shadowOf(app).peekNextStartedService() != null }
        assertEquals(45, shadowOf(app).nextStartedService.getIntExtra("opacity", -1))
        assertEquals(true, runBlocking { app.dataStore.data.first()[Keys.DIM_ENABLED] })
        send("com.fenronor.pro.action.TOGGLE_DIM")
        // Turning dim off starts the overlay service again with the STOP action instead of
        // stopping it directly.
        waitUntil("dim stopped") { shadowOf(app).peekNextStartedService() != null }
        assertEquals("com.fenronor.pro.overlay.STOP", shadowOf(app).nextStartedService.action)
    }

    @Test
    fun widgetsShowThePercentAndTheirButtonsReachTheReceiver() {
        // The system brightness is seeded before the widgets are created, so their first render
        // has to show 40%.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, controller.percentToRaw(40))
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val small = widgets.createWidget(SmallBrightnessWidget::class.java, R.layout.widget_small)
        val large = widgets.createWidget(LargeBrightnessWidget::class.java, R.layout.widget_large)
        // Reads the widget's current view on every call, since a widget update replaces the
        // rendered view.
        fun value(id: Int) = widgets.getViewFor(id).findViewById<TextView>(R.id.widget_value).text.toString()
        assertEquals("40%" to "40%", value(small) to value(large))

        widgets.getViewFor(large).findViewById<View>(R.id.widget_b75).performClick()
        waitUntil("75% applied") { controller.currentPercent() == 75 }
        // Both widgets must refresh even though only the large one was clicked.
        waitUntil("widgets updated") { value(small) == "75%" && value(large) == "75%" }

        widgets.getViewFor(small).findViewById<View>(R.id.widget_b25).performClick()
        waitUntil("25% applied") { controller.currentPercent() == 25 }
        widgets.getViewFor(large).findViewById<View>(R.id.widget_auto).performClick()
        waitUntil("auto on") { controller.isAutoBrightness() }

        // Clicking the widget root opens MainActivity rather than changing the brightness.
        widgets.getViewFor(small).findViewById<View>(R.id.widget_root).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
