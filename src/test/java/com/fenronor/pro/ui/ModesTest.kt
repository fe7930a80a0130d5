/*
 * Robolectric tests for the modes screen, which shows two lists: eight seeded brightness profiles
 * and nine smart modes. The tests apply entries, save the current brightness as a profile, and
 * rename, duplicate and delete items through each row's popup menu. They then check
 * libraryRepository's profiles and modes, the controller's brightness and auto state, the
 * screen-off timeout, and intents queued for the dim service. One test checks that built-in modes
 * cannot be deleted, both through the menu and through ModesViewModel directly.
 */
package com.fenronor.pro.ui

import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenronor.pro.R
import com.fenronor.pro.answerDialog
import com.fenronor.pro.app
import com.fenronor.pro.choosePopupItem
import com.fenronor.pro.data.Keys
import com.fenronor.pro.data.dataStore
import com.fenronor.pro.dialogMessage
import com.fenronor.pro.idleFor
import com.fenronor.pro.launch
import com.fenronor.pro.popupItemShown
import com.fenronor.pro.rows
import com.fenronor.pro.systemInt
import com.fenronor.pro.ui.modes.ModesViewModel
import com.fenronor.pro.waitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModesTest {

    private val controller get() = app.brightnessController
    private fun profiles() = runBlocking { app.libraryRepository.profiles.first() }
    private fun modes() = runBlocking { app.libraryRepository.modes.first() }

    /**
     * Rows are added after the list loads, so callers must pass the row count they expect; the
     * wait holds until the list has exactly that many children.
     */
    private fun list(screen: android.app.Activity, id: Int, size: Int): RecyclerView {
        val recycler = screen.findViewById<RecyclerView>(id)
        waitUntil("$size rows") { recycler.childCount == size }
        return recycler
    }

    /**
     * Matches the row whose text starts with the name and a space, and the first match wins. So
     * "Reading" picks the first row named "Reading" and not a row whose name only begins with
     * those letters, such as "Reading copy".
     */
    private fun row(recycler: RecyclerView, name: String): View =
        recycler.getChildAt(rows(recycler).indexOfFirst { it.startsWith("$name ") })

    @Test
    fun profilesListAndApply() {
        val activity = launch(R.id.modes_fragment).get()
        val list = list(activity, R.id.profiles_recycler, 8)
        // Each row's text is the name followed by its level; a profile that uses auto brightness
        // shows "Auto" instead of a percent.
        assertEquals("Reading 45%", rows(list)[0])
        assertEquals("Office Auto", rows(list)[3])

        row(list, "Reading").performClick()
        idleFor(1000)
        waitUntil("reading applied") { controller.currentPercent() == 45 }
        // Applying a fixed-percent profile also leaves auto brightness off.
        assertFalse(controller.isAutoBrightness())

        row(list, "Office").performClick()
        waitUntil("auto on") { controller.isAutoBrightness() }
    }

    @Test
    fun saveCurrentAsProfileIgnoresABlankName() {
        // Seeding 30% shows that a saved profile takes the current system brightness.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, controller.percentToRaw(30))
        val activity = launch(R.id.modes_fragment).get()
        list(activity, R.id.profiles_recycler, 8)
        activity.findViewById<View>(R.id.add_profile).performClick()
        // An all-space name adds nothing; the count only reaches nine after "Desk".
        answerDialog("   ")
        activity.findViewById<View>(R.id.add_profile).performClick()
        answerDialog("Desk")
        waitUntil("saved") { profiles().size == 9 }
        val saved = profiles().last()
        assertEquals("Desk" to 30, saved.name to saved.brightness)
        // The system was never in auto mode, so the saved profile records auto off.
        assertFalse(saved.autoBrightness)
    }

    @Test
    fun profileMenuRenamesDuplicatesAndDeletesAfterConfirm() {
        var screen = launch(R.id.modes_fragment)
        var list = list(screen.get(), R.id.profiles_recycler, 8)
        row(list, "Night").findViewById<View>(R.id.profile_more).performClick()
        choosePopupItem(R.id.action_rename)
        answerDialog("Late")
        // Index 2 is the renamed profile, which lines up with "Night" being third in the seeded
        // order.
        waitUntil("renamed") { profiles()[2].name == "Late" }

        row(list, "Gaming").findViewById<View>(R.id.profile_more).performClick()
        choosePopupItem(R.id.action_duplicate)
        waitUntil("duplicated") { profiles().size == 9 }
        // A duplicate is added at the end with " copy" after the name and keeps the original's
        // brightness (80).
        assertEquals("Gaming copy" to 80, profiles().last().let { it.name to it.brightness })

        list = list(screen.get(), R.id.profiles_recycler, 9)
        row(list, "Reading").findViewById<View>(R.id.profile_more).performClick()
        choosePopupItem(R.id.action_delete)
        // Deleting first asks for confirmation, with the profile name filled into the message.
        assertEquals(app.getString(R.string.delete_confirm, "Reading"), dialogMessage().toString())
        // Called without text, answerDialog confirms the dialog.
        answerDialog()
        waitUntil("deleted") { profiles().size == 8 }

        // A restart shows the changed list.
        screen.pause().stop().destroy()
        screen = launch(R.id.modes_fragment)
        list = list(screen.get(), R.id.profiles_recycler, 8)
        // After the restart the first three names are Gaming, Late and Office, so Reading was
        // removed and Night stays renamed.
        assertEquals(listOf("Gaming", "Late", "Office"), rows(list).take(3).map { it.substringBefore(" ") })
        assertEquals("Gaming copy 80%", rows(list).last())
    }

    @Test
    fun smartModeAppliesBrightnessTimeoutAndDim() {
        val activity = launch(R.id.modes_fragment).get()
        val list = list(activity, R.id.modes_recycler, 9)
        // A mode row adds its dim level after the brightness, separated by " · ".
        assertEquals("Movie 25%  ·  Dim 20%", rows(list)[1])

        row(list, "Movie").performClick()
        idleFor(1000)
        waitUntil("movie applied") { controller.currentPercent() == 25 }
        // Applying Movie also sets the screen-off timeout to 600000 ms.
        assertEquals(600_000, systemInt(Settings.System.SCREEN_OFF_TIMEOUT))
        waitUntil("dim started") { shadowOf(app).peekNextStartedService() != null }
        // The dim service is started with the mode's opacity of 20, and DIM_ENABLED is saved as
        // true.
        assertEquals(20, shadowOf(app).nextStartedService.getIntExtra("opacity", -1))
        assertEquals(true, runBlocking { app.dataStore.data.first()[Keys.DIM_ENABLED] })

        row(list, "Outdoor").performClick()
        waitUntil("auto on") { controller.isAutoBrightness() }
        waitUntil("dim stopped") { shadowOf(app).peekNextStartedService() != null }
        // Switching to Outdoor turns auto on and stops the dim overlay with the STOP action.
        assertEquals("com.fenronor.pro.overlay.STOP", shadowOf(app).nextStartedService.action)
    }

    @Test
    fun builtInModesCannotBeDeleted() {
        val activity = launch(R.id.modes_fragment).get()
        var list = list(activity, R.id.modes_recycler, 9)
        row(list, "Reading").findViewById<View>(R.id.mode_more).performClick()
        // A built-in mode's menu hides the delete item.
        assertFalse(popupItemShown(R.id.action_delete))
        choosePopupItem(R.id.action_duplicate)
        waitUntil("duplicated") { modes().size == 10 }
        // The copy is not built in, so it can be deleted through the menu.
        assertFalse(modes().last().builtIn)

        list = list(activity, R.id.modes_recycler, 10)
        row(list, "Reading copy").findViewById<View>(R.id.mode_more).performClick()
        choosePopupItem(R.id.action_delete)
        waitUntil("copy deleted") { modes().size == 9 }

        // The view model refuses too.
        val viewModel = ModesViewModel(app)
        // join() waits for the view model's job to finish before the count is checked; the first
        // mode is built in, so the count stays at nine.
        runBlocking { viewModel.deleteMode(modes().first()).join() }
        assertEquals(9, modes().size)
        assertTrue(modes().first().builtIn)
    }
}
