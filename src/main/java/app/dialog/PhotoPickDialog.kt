/*
 * Bottom-sheet dialog that launches an image picker and hands one chosen file path back to its
 * caller. onCreate inflates the binding and wires the upload text, which opens the picker.
 * PhotoPickCallback then takes the first result, dismisses the dialog and invokes onPhotoSelected.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentActivity
import app.binding.BribeTiaUploadBinding
import com.garvaren.manager.PictureSelectorHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * The activity hosts both the dialog and the picker; onPhotoSelected receives the path only after
 * the dialog is dismissed.
 */
class PhotoPickDialog(
    private val hostActivity: FragmentActivity,
    private val onPhotoSelected: (String) -> Unit
) : Dialog(hostActivity) {

    /**
     * Set in onCreate; setupClickListener depends on it, so it must run after inflation.
     */
    private lateinit var binding: BribeTiaUploadBinding

    private fun setupClickListener() {
        binding.uploadText.setOnClickListener { launchPicker(it) }
    }

    private fun launchPicker(view: View) {
        PictureSelectorHelper.pickImage(hostActivity, PhotoPickCallback())
    }

    @SuppressLint("UseKtx")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = BribeTiaUploadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Full width, content height, pinned to the bottom over a transparent background.
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            val attrs = it.attributes
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
            attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = attrs
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setupClickListener()
    }

    private inner class PhotoPickCallback : OnResultCallbackListener<LocalMedia> {
        /**
         * Only the first selected item is used. The compressed path is preferred, and realPath is
         * the fallback when no compressed file exists.
         */
        override fun onResult(result: ArrayList<LocalMedia>) {
            if (result.isEmpty()) return
            val media = result[0]
            val path = if (media.compressPath.isNullOrEmpty()) {
                media.realPath
            } else {
                media.compressPath
            }
            // With no usable path the dialog stays open, so the user can pick again.
            if (path.isNullOrEmpty()) return
            dismiss()
            onPhotoSelected(path)
        }

        /**
         * Cancelling the picker leaves the dialog open with no callback.
         */
        override fun onCancel() {}
    }
}
