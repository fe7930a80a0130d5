/*
 * Holds battery charge percent and whether the device is charging.
 */
package com.fenronor.pro.brightness

data class BatteryInfo(val percent: Int, val charging: Boolean)
