/*
 * Hosts a circular image cropper and returns the saved crop to its caller. The source image comes
 * from the "image_uri" string extra and is shown with an oval, square-ratio crop frame. Save crops
 * the current selection, writes it to the gallery and returns its URI as the "result_uri" extra,
 * while cancel returns RESULT_CANCELED with no data.
 */
package com.lorlera.android.core.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.canhub.cropper.CropImageView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.ActivityCropImageBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.garverix.saveBitmapToGallery

class CropImageActivity : AppCompatActivity() {

    lateinit var viewBinding: ActivityCropImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityCropImageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        prepareUI(binding)
        viewBinding = binding
    }

    private fun prepareUI(binding: ActivityCropImageBinding) {
        // A missing extra leaves imageUri null, and that null is passed on to setImageUriAsync
        // unchanged.
        val imageUri = intent.extras?.getString("image_uri")?.let { Uri.parse(it) }

        binding.cropImageView.run {
            setImageUriAsync(imageUri)
            // An oval crop shape with a 1:1 aspect ratio makes the selection a circle rather than
            // an ellipse.
            cropShape = CropImageView.CropShape.OVAL
            setAspectRatio(1, 1)
            isAutoZoomEnabled = true
            setCenterMoveEnabled(true)
            isShowCropOverlay = true
        }

        binding.saveButton.setSafeOnClickListener { onSaveClicked(this, binding, it) }
        binding.cancelButton.setSafeOnClickListener { onCancelClicked(this, it) }
    }

    private fun onSaveClicked(
            activity: CropImageActivity,
            binding: ActivityCropImageBinding,
            view: View
    ) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val intent = Intent()
            // The requested output size is the view's measured on-screen size, so a 1080 by 1080
            // pixel view asks for a 1080 by 1080 bitmap.
            binding.cropImageView.getCroppedImage(
                    binding.cropImageView.measuredWidth,
                    binding.cropImageView.measuredHeight
            )?.let { bitmap ->
                bitmap.saveBitmapToGallery(activity)?.let {
                    intent.putExtra("result_uri", it.toString())
                }
            }

            // RESULT_OK is sent even when cropping or saving yields null, and in that case the
            // intent simply carries no "result_uri" extra.
            activity.setResult(RESULT_OK, intent)
            activity.finish()
        }
    }

    private fun onCancelClicked(
            activity: CropImageActivity,
            view: View
    ) {
        activity.setResult(RESULT_CANCELED)
        activity.finish()
    }
}
