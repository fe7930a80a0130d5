package com.fenronor.pro.data

/** User-configurable preferences. */
data class AppSettings(
    val theme: ThemeMode = ThemeMode.SYSTEM,
    val dynamicColor: Boolean = true,
    val animations: Boolean = true,
    val haptics: Boolean = true,
    val rememberBrightness: Boolean = true,
    val restoreOnStart: Boolean = false,
    val showNotification: Boolean = true,
    val startupBrightness: Int = -1 // -1 means "no override"
)
