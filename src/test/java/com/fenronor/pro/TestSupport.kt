package com.fenronor.pro

import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.provider.Settings
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

val app: BrightLightApp get() = RuntimeEnvironment.getApplication() as BrightLightApp

/** Runs the main looper until [condition] holds; the app's storage work runs on other threads. */
fun waitUntil(message: String = "condition", condition: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("timed out waiting for $message")
}

/** Lets the main looper's clock run, e.g. through a brightness animation. */
fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Starts the app the way the launcher does and shows [tab]. */
fun launch(tab: Int = R.id.home_fragment): ActivityController<MainActivity> {
    // AndroidX keeps its view-model factory, with the first test's application, in a static field.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
        .apply { isAccessible = true }.set(null, null)
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val screen = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    screen.get().findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = tab
    waitUntil("tab") { screen.get().findViewById<View>(tab.screenView())?.isShown == true }
    return screen
}

private fun Int.screenView() = when (this) {
    R.id.modes_fragment -> R.id.profiles_recycler
    R.id.automation_fragment -> R.id.schedules_recycler
    R.id.settings_fragment -> R.id.theme_toggle
    else -> R.id.brightness_slider
}

/** Takes WRITE_SETTINGS away from the app (Robolectric grants it by default). */
fun denyWriteSettings() {
    shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
}

fun systemInt(name: String) = Settings.System.getInt(app.contentResolver, name, -1)

/** A finger pressing [view] at [fraction] of its width and lifting there. */
fun tap(view: View, fraction: Float = 0.5f) {
    val x = view.width * fraction
    val y = view.height / 2f
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }
    // The view stays pressed a moment after the finger lifts, as on a device.
    idleFor(200)
}

private fun popupList(): ListView {
    val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
    return findView(window.contentView) { it is ListView } as ListView
}

private fun popupPosition(id: Int): Int {
    val list = popupList()
    return (0 until list.adapter.count).indexOfFirst { (list.adapter.getItem(it) as MenuItem).itemId == id }
}

fun popupItemShown(id: Int) = popupPosition(id) >= 0

/** Chooses the item [id] of the popup menu on screen. */
fun choosePopupItem(id: Int) {
    val position = popupPosition(id)
    assertTrue("menu item shown", position >= 0)
    popupList().performItemClick(null, position, 0)
    shadowOf(Looper.getMainLooper()).idle()
}

val latestDialog: Dialog get() = ShadowDialog.getLatestDialog()

/** Types [text] into the latest dialog's field (when given) and presses its positive button. */
fun answerDialog(text: String? = null) {
    val dialog = latestDialog as AlertDialog
    if (text != null) (findView(dialog.window!!.decorView) { it is EditText } as EditText).setText(text)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun dialogMessage(): CharSequence = latestDialog.findViewById<TextView>(android.R.id.message).text

fun snackbarText(activity: Activity): String? =
    shadowOf(Looper.getMainLooper()).idle().let { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }

fun findView(root: View, match: (View) -> Boolean): View? {
    if (match(root)) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) findView(root.getChildAt(i), match)?.let { return it }
    return null
}

/** The text views of [recycler]'s rows, each row's texts joined. */
fun rows(recycler: View): List<String> = (0 until (recycler as ViewGroup).childCount).map { i ->
    val texts = mutableListOf<String>()
    findView(recycler.getChildAt(i)) { if (it is TextView && it.text.isNotEmpty()) texts += it.text.toString(); false }
    texts.joinToString(" ")
}

/** Draws the activity's window into target/screens/NAME.png. */
fun screenshot(activity: Activity, name: String) {
    val root = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    val dir = File("target/screens").apply { mkdirs() }
    File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
