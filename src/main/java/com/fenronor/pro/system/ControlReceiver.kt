/*
 * Handles control broadcasts off the main thread. goAsync keeps the broadcast open while a
 * Default-dispatcher coroutine acts on the shared brightness controller or on a DimController.
 * Surfaces.sync then runs after every action, including unknown ones, which change nothing.
 */
package com.fenronor.pro.system

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenronor.pro.BrightLightApp
import com.fenronor.pro.overlay.DimController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Receives the buttons of the controls notification and the widgets: SET_BRIGHTNESS (extra
 * "percent"), TOGGLE_AUTO and TOGGLE_DIM, then brings both surfaces up to date.
 */
class ControlReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext as BrightLightApp
        // Without finish in the finally block, a failing action would leave the system holding the
        // broadcast until it times out.
        val pending = goAsync()
        // A new scope is made for each broadcast and is not tied to any lifecycle. Only the
        // pending result limits how long it runs.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val controller = app.brightnessController
                // SET_BRIGHTNESS with no "percent" extra defaults to the current level, so it just
                // reapplies that level.
                when (intent.action) {
                    "com.fenronor.pro.action.SET_BRIGHTNESS" ->
                        controller.setPercent(intent.getIntExtra("percent", controller.currentPercent()))
                    "com.fenronor.pro.action.TOGGLE_AUTO" ->
                        controller.setAutoBrightness(!controller.isAutoBrightness())
                    "com.fenronor.pro.action.TOGGLE_DIM" -> {
                        // Turning it on reuses the stored opacity.
                        val dim = DimController(app)
                        // Each flow is read once with first(). enabled picks the branch, and
                        // opacity is read only when dim is being turned on.
                        if (dim.enabled.first()) dim.disable() else dim.enable(dim.opacity.first())
                    }
                }
                Surfaces.sync(app)
            } finally {
                pending.finish()
            }
        }
    }
}
