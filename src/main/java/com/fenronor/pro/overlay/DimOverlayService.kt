/*
 * Runs as a started foreground service that owns a single overlay View in the WindowManager. Each
 * non-stop start posts the ongoing notification and adds the view only when none exists yet, then
 * recolours it. Repeated starts therefore change the opacity instead of stacking windows. STOP
 * ends the service, and onDestroy removes the view. Adding a TYPE_APPLICATION_OVERLAY window
 * requires the draw-over-other-apps permission.
 */
package com.fenronor.pro.overlay

import android.app.Service
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import com.fenronor.pro.R

/**
 * Keeps a full-screen, untouchable black window over everything while extra dim is on. Each start
 * sets its opacity from the "opacity" extra (percent); the STOP action removes it.
 */
class DimOverlayService : Service() {

    /**
     * This is null before the first non-stop start and again after onDestroy. Later starts reuse
     * the same window because of this field.
     */
    private var overlay: View? = null

    /**
     * This is a started service only, so binding returns null.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A stop request only calls stopSelf. The view is removed in onDestroy.
        if (intent?.action == ACTION_STOP) {
            stopSelf()
            return START_NOT_STICKY
        }
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.ic_brightness)
            .setContentTitle(getString(R.string.extra_dim_active))
            .setContentText(getString(R.string.extra_dim_active_desc))
            .setOngoing(true)
            .build()
        // The ongoing foreground notification keeps the service, and with it the overlay, alive in
        // the background. It is posted again on every start.
        startForeground(NOTIFICATION_ID, notification)
        val view = overlay ?: View(this).also {
            overlay = it
            // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCHABLE lets
            // touches pass through. LAYOUT_IN_SCREEN lets the window cover the whole screen, and
            // the TRANSLUCENT format lets the alpha show.
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
            )
            (getSystemService(WINDOW_SERVICE) as WindowManager).addView(it, params)
        }
        // START_STICKY restarts the service with a null intent, and that case also falls back to
        // 30.
        val opacity = intent?.getIntExtra("opacity", 30) ?: 30
        // Integer maths turns the percent into an alpha value. For example, 30 gives 30*255/100 =
        // 76, and 100 gives 255.
        view.setBackgroundColor(Color.argb(opacity * 255 / 100, 0, 0, 0))
        return START_STICKY
    }

    override fun onDestroy() {
        // The view is removed before the field is cleared, so a later start adds a fresh window.
        overlay?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
        overlay = null
        super.onDestroy()
    }

    companion object {
        const val CHANNEL = "brightlight_overlay"
        private const val NOTIFICATION_ID = 1002
        private const val ACTION_STOP = "com.fenronor.pro.overlay.STOP"
    }
}
