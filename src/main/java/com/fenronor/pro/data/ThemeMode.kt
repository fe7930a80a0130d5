/*
 * Three theme choices: light, dark, or following the system setting.
 */
package com.fenronor.pro.data

enum class ThemeMode { LIGHT, DARK, SYSTEM }
