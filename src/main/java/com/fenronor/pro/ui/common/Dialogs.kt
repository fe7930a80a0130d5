package com.fenronor.pro.ui.common

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.FrameLayout
import com.fenronor.pro.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Small Material dialogs. */
object Dialogs {

    fun promptText(context: Context, title: String, initial: String = "", hint: String = "", onOk: (String) -> Unit) {
        // Trimmed text that ends up empty is dropped and onOk is not called.
        val input = EditText(context).apply {
            setText(initial)
            setHint(hint)
            setSingleLine()
            // Puts the cursor after the initial text.
            setSelection(text.length)
        }
        val container = FrameLayout(context).apply {
            // Converts 24 dp to pixels, so at density 2.75 the sides get 66 px and the top 33 px.
            val pad = (24 * context.resources.displayMetrics.density).toInt()
            setPadding(pad, pad / 2, pad, 0)
            addView(input)
        }
        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setView(container)
            .setPositiveButton(R.string.save) { _, _ -> input.text.toString().trim().takeIf { it.isNotEmpty() }?.let(onOk) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Empty or unparsable input, including digits too long for an Int, falls back to initial.
     * Other values are clamped, so 150 with the default bounds gives 100. initial itself is not
     * clamped.
     */
    fun promptNumber(context: Context, title: String, initial: Int, min: Int = 0, max: Int = 100, onOk: (Int) -> Unit) {
        val input = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            setText(initial.toString())
            setSingleLine()
            setSelection(text.length)
        }
        val container = FrameLayout(context).apply {
            val pad = (24 * context.resources.displayMetrics.density).toInt()
            setPadding(pad, pad / 2, pad, 0)
            addView(input)
        }
        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setView(container)
            .setPositiveButton(R.string.save) { _, _ -> input.text.toString().toIntOrNull()?.coerceIn(min, max)?.let(onOk) ?: onOk(initial) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * The positive button uses the delete label, so this suits destructive confirmations.
     */
    fun confirm(context: Context, title: String, message: String, onYes: () -> Unit) {
        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.delete) { _, _ -> onYes() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
