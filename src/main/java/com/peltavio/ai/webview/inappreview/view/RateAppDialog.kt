/*
 * Dialog fragment that inflates its layout through getFragmentBinding, wires its close and rate
 * buttons once the view exists, and on each resume pins itself to the bottom of the screen at
 * nearly full width.
 */
package com.peltavio.ai.webview.inappreview.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.peltavio.ai.R
import com.peltavio.ai.base.BaseDialogFragment
import com.peltavio.ai.databinding.DialogRateAppBinding
import com.peltavio.ai.inappreview.ReviewManagerHelper

class RateAppDialog(private val reviewManagerHelper: ReviewManagerHelper) :
    BaseDialogFragment<DialogRateAppBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareReview()
        listeners()
    }

    override fun onResume() {
        super.onResume()
        dialog?.apply {
            val reticleInAndOutMargin =
                resources.getDimensionPixelOffset(R.dimen.dialog_reticle_stroke_width)
            // The inset is subtracted from both sides, e.g. a 1080px screen with a 16px dimension
            // gives a 1048px dialog.
            val dialogWidth = resources.displayMetrics.widthPixels - reticleInAndOutMargin * 2
            window?.setGravity(Gravity.BOTTOM)
            // With bottom gravity, y lifts the dialog off the bottom edge by the same inset used
            // at the sides.
            window?.attributes?.y =
                resources.getDimensionPixelOffset(R.dimen.dialog_reticle_stroke_width)
            window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            // Transparent window background leaves only the layout's own drawing visible.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun prepareReview() {

    }

    private fun triggerReview() {

    }

    private fun listeners() {
        binding.ivClose.setOnClickListener { dismiss() }
        // triggerReview runs before dismiss.
        binding.btRateApp.setOnClickListener {
            triggerReview()
            dismiss()
        }
    }

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DialogRateAppBinding.inflate(inflater, container, false)
}
