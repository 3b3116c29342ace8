/*
 * A Dialog showing the inflated progress layout. It is not cancelable, so back presses and outside
 * taps don't close it, and the caller has to dismiss it.
 */
package de.zallatix.uci_kinowelt.services.extensions

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater

import de.zallatix.uci_kinowelt.R
import de.zallatix.uci_kinowelt.databinding.LayoutProgressdialogBinding

/**
 * A loading dialog showing layout_progressdialog; style 1 has the light background bg_dialog,
 * any other the dark bg_dialog_dark.
 */
class ProgressDialog(context: Context, style: Int) : Dialog(context) {

    init {
        val binding = LayoutProgressdialogBinding.inflate(LayoutInflater.from(context))
        binding.dialogLayout.setBackgroundResource(if (style == 1) R.drawable.bg_dialog else R.drawable.bg_dialog_dark)
        setContentView(binding.root)
        setCancelable(false)
        // The transparent window leaves only the layout's own drawable visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
