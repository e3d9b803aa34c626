/*
 * A Koin module that wires the camera use cases for the scanner view model. One use case is a
 * preview bound to a given surface. The other analyses frames with an ML Kit barcode scanner and
 * passes the first result's raw value to a callback. The view model definition takes both
 * parameters and requests each use case with its own parameter, so each view model gets new use
 * cases.
 */
package app.scanner.di

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import app.scanner.ScannerViewModel
import app.scanner.ScannerViewModelImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.bind
import org.koin.dsl.module

val textScanModule = module {

    // This is a factory, so each request builds a new Preview tied to the surface provider passed
    // as its parameter.
    factory { (surfaceProvider: Preview.SurfaceProvider) ->
        Preview.Builder().build().apply {
            setSurfaceProvider(surfaceProvider)
        }
    }

    factory { (callback: (String) -> Unit) ->
        val textRecognizerOptions = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(256)
            .build()

        val textRecognizer = BarcodeScanning.getClient(textRecognizerOptions)

        // Instantiate the ImageAnalysis use case
        val imageAnalysis = ImageAnalysis.Builder().build()

        // The analyzer runs on the main-thread executor, so frame handling shares that thread with
        // the UI.
        imageAnalysis.setAnalyzer(
            ContextCompat.getMainExecutor(androidContext())
        ) { imageProxy ->

            val mediaImage = imageProxy.image

            // Each frame must be closed once on every path; CameraX stops delivering frames while
            // one is still open.
            if (mediaImage != null) {

                val image = InputImage.fromMediaImage(
                    mediaImage,
                    imageProxy.imageInfo.rotationDegrees
                )

                // Only the first barcode in a result is used, and nothing is reported if its raw
                // value is null. The frame is closed in the complete listener, so it is closed
                // after both success and failure.
                textRecognizer.process(image)
                    .addOnSuccessListener { visionText ->
                        visionText
                            .firstOrNull()
                            ?.rawValue
                            ?.let { callback(it) }
                    }
                    .addOnCompleteListener {
                        // Close the imageProxy
                        imageProxy.close()
                    }
            } else {
                // Close the imageProxy
                imageProxy.close()
            }
        }

        imageAnalysis
    }

    // Both use cases go to the constructor as varargs through the spread array, and bind also
    // registers the instance under ScannerViewModel.
    viewModel { (surfaceProvider: Preview.SurfaceProvider, callback: (String) -> Unit) ->
        ScannerViewModelImpl(
            ProcessCameraProvider.getInstance(androidContext()),
            *arrayOf<UseCase>(
                get<Preview> { parametersOf(surfaceProvider) },
                get<ImageAnalysis> { parametersOf(callback) }
            )
        )
    } bind ScannerViewModel::class
}
