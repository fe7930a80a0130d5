/*
 * Posts one ongoing, low-priority notification that shows the current brightness percentage and
 * whether auto-brightness is on. Tapping it opens MainActivity, and five buttons each broadcast a
 * fixed percentage to ControlReceiver. show and cancel use the same fixed ID, so each show
 * replaces the earlier notification instead of adding another.
 */
package com.fenronor.pro.system

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.fenronor.pro.MainActivity
import com.fenronor.pro.R

object NotificationController {
    /**
     * Shared by show and cancel, so posting again with this ID updates the existing notification
     * in place.
     */
    private const val ID = 1001

    fun show(context: Context, brightnessPercent: Int, auto: Boolean, dimOn: Boolean) {
        val builder = NotificationCompat.Builder(context, "brightlight_controls")
            .setSmallIcon(R.drawable.ic_brightness)
            .setContentTitle(context.getString(R.string.notif_title, brightnessPercent))
            .setContentText(context.getString(if (auto) R.string.notif_auto_on else R.string.notif_auto_off))
            .setContentIntent(openApp(context))
            .setOngoing(true)
            .setShowWhen(false)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(0, "0%", setBrightness(context, 0))
            .addAction(0, "25%", setBrightness(context, 25))
            .addAction(0, "50%", setBrightness(context, 50))
            .addAction(0, "75%", setBrightness(context, 75))
            .addAction(0, "100%", setBrightness(context, 100))

        // Failures while posting the notification are ignored.
        runCatching {
            NotificationManagerCompat.from(context).notify(ID, builder.build())
        }
    }

    fun cancel(context: Context) {
        NotificationManagerCompat.from(context).cancel(ID)
    }

    private fun openApp(context: Context) = PendingIntent.getActivity(
        context,
        0,
        Intent(context, MainActivity::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    /**
     * Each percent gets its own request code (0 gives 100, 25 gives 125, 100 gives 200). The
     * intents differ only in their extras, so with a shared code they would resolve to one
     * PendingIntent, and FLAG_UPDATE_CURRENT would make every button send the last percent built.
     */
    private fun setBrightness(context: Context, percent: Int) = PendingIntent.getBroadcast(
        context,
        percent + 100,
        Intent(context, ControlReceiver::class.java)
            .setAction("com.fenronor.pro.action.SET_BRIGHTNESS")
            .putExtra("percent", percent),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}
