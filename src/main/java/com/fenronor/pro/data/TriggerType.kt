/*
 * Four trigger kinds: a time, charger connected or disconnected, battery below.
 */
package com.fenronor.pro.data

enum class TriggerType { TIME, CHARGING_CONNECTED, CHARGING_DISCONNECTED, BATTERY_BELOW }
