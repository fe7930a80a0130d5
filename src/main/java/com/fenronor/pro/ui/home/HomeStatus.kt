package com.fenronor.pro.ui.home

/** What the Home screen shows; HomeViewModel fills it in this order. */
data class HomeStatus(
    val brightness: Int = 0,
    val auto: Boolean = false,
    val battery: Int = 0,
    val charging: Boolean = false,
    val canWrite: Boolean = false,
    val dimEnabled: Boolean = false,
    val dimOpacity: Int = 30,
    val haptics: Boolean = true,
)
