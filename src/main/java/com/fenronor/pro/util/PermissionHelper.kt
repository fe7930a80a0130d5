package com.fenronor.pro.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionHelper {

    /**
     * Both checks read special-access grants the user toggles on the screens the intents below
     * open, not runtime-dialog permissions.
     */
    fun canWriteSettings(context: Context): Boolean = Settings.System.canWrite(context)

    fun canDrawOverlay(context: Context): Boolean = Settings.canDrawOverlays(context)

    /** Intent that opens the "Modify system settings" special screen for this app. */
    fun writeSettingsIntent(context: Context): Intent =
        Intent(
            Settings.ACTION_MANAGE_WRITE_SETTINGS,
            Uri.parse("package:${context.packageName}")
        )

    /** Intent that opens the "Display over other apps" special screen for this app. */
    fun overlayIntent(context: Context): Intent =
        Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${context.packageName}")
        )
}
