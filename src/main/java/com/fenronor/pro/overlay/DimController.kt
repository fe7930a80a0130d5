/*
 * Stores the dim opacity and on/off flag in the DataStore and keeps DimOverlayService in step:
 * enabling or changing opacity saves first, then starts the service in the foreground with an
 * opacity extra, while disabling clears the flag and sends a STOP action.
 */
package com.fenronor.pro.overlay

import android.content.Context
import android.content.Intent
import androidx.datastore.preferences.core.edit
import com.fenronor.pro.data.Keys
import com.fenronor.pro.data.dataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DimController(private val context: Context) {
    /**
     * Defaults to 30 until an opacity is saved.
     */
    val opacity: Flow<Int> = context.dataStore.data.map { it[Keys.DIM_OPACITY] ?: 30 }
    val enabled: Flow<Boolean> = context.dataStore.data.map { it[Keys.DIM_ENABLED] ?: false }

    suspend fun enable(opacityPercent: Int) {
        context.dataStore.edit {
            it[Keys.DIM_OPACITY] = opacityPercent
            it[Keys.DIM_ENABLED] = true
        }
        // Runs only after the edit completes, so stored state already reads enabled.
        start(opacityPercent)
    }

    suspend fun updateOpacity(opacityPercent: Int) {
        context.dataStore.edit { it[Keys.DIM_OPACITY] = opacityPercent }
        start(opacityPercent)
    }

    suspend fun disable() {
        // Keeps the stored opacity, so the opacity flow still reports the last value.
        context.dataStore.edit { it[Keys.DIM_ENABLED] = false }
        val intent = Intent(context, DimOverlayService::class.java)
            .setAction("com.fenronor.pro.overlay.STOP")
        context.startService(intent)
    }

    private fun start(opacityPercent: Int) {
        val intent = Intent(context, DimOverlayService::class.java)
            .putExtra("opacity", opacityPercent)
        context.startForegroundService(intent)
    }
}
