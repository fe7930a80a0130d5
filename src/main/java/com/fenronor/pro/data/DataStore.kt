package com.fenronor.pro.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.fenronor.pro.BrightLightApp

/** The app's one preferences store, opened once by [BrightLightApp]. */
val Context.dataStore: DataStore<Preferences>
    get() = (applicationContext as BrightLightApp).dataStore
