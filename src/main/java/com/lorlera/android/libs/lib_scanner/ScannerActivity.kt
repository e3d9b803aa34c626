/*
 * Shows a camera preview screen that returns a scanned value to its caller. onStart checks the
 * camera permission through a contract whose callbacks start scanning, close the screen or show a
 * permission dialog. Scanning lives in the view model, which binds the camera, reports each scan
 * through onValueScanned and exposes a torch state that drives the flash button.
 */
package com.lorlera.android.libs.lib_scanner

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import camera.TorchState
import com.bravatec.android.lib.android.classes.ContractData
import com.bravatec.android.lib.android.managers.PermissionsManager
import databinding.ActivityScannerBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import permissions.showPermissionDialog
import resources.ScannerIcons
import app.scanner.ScannerViewModel
import app.scanner.ScannerViewModelImpl

class ScannerActivity : AppCompatActivity(), PermissionsManager {

    object ScanPermissionTag : PermissionsManager.Tag()

    private lateinit var viewBinding: ActivityScannerBinding
    /**
     * The parameter lambda runs when the view model is first created and reads viewBinding, so the
     * first access must come after onCreate inflates the binding, as observeState does.
     */
    private val viewModel: ScannerViewModel by viewModel<ScannerViewModelImpl> { createPreview() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityScannerBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        observeState(viewModel)
        bindListeners(viewBinding)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so coming back from settings or the background checks the
        // permission again.
        this.checkPermissions(ScanPermissionTag)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model holds this screen's preview surface and scan callback, so a screen
        // recreated after a configuration change must build its own.
        if (isChangingConfigurations) viewModelStore.clear()
    }

    override val permissionContracts: List<ContractData> = preparePermissionsContract(
        listOf(
            ContractData(
                ScanPermissionTag,
                this::startScanning,
                this::closeScanner,
                this::openPermissionSettings,
                arrayOf(Manifest.permission.CAMERA)
            )
        )
    )

    private fun startScanning() {
        viewModel.bindCamera(this)
    }

    private fun closeScanner() {
        finish()
    }

    private fun openPermissionSettings() {
        showPermissionDialog()
    }

    private fun bindListeners(binding: ActivityScannerBinding) {
        binding.closeButton.setOnClickListener(::onCancelClick)
        binding.flashButton.setOnClickListener(::onFlashClick)
        // If the descriptiveText extra is missing, the text is set to null and no description
        // shows.
        binding.descriptionText.text = intent.getStringExtra("descriptiveText")
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    private fun onFlashClick(view: View) {
        viewModel.toggleTorch()
    }

    private fun observeState(scannerViewModel: ScannerViewModel) {
        scannerViewModel.torchState.observe(this, ::updateFlashButton)
    }

    private fun updateFlashButton(state: TorchState) {
        with(viewBinding.flashButton) {
            // Only NOT_AVAILABLE disables the button, and only ON shows the lit icon; every other
            // state shows torchOff.
            isEnabled = state != TorchState.NOT_AVAILABLE
            setImageResource(if (state == TorchState.ON) ScannerIcons.torchOn else ScannerIcons.torchOff)
        }
    }

    private fun createPreview(): ParametersHolder {
        // These parameters are positional: the view model receives the preview surface provider
        // first and the scan callback second.
        return parametersOf(viewBinding.previewView.surfaceProvider, ::onValueScanned)
    }

    private fun onValueScanned(value: String) {
        val intent = Intent().apply {
            putExtra("scannedValue", value)
        }
        // The caller reads the scannedValue extra; the cancel and close paths finish without a
        // result, so the caller gets RESULT_CANCELED.
        setResult(RESULT_OK, intent)
        finish()
    }
}
