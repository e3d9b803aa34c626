package scanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.lorlera.android.libs.lib_scanner.ScannerActivity

/**
 * Opens the QR scanner with the texts of [ScanQrResult] and returns the scanned album code, or
 * an empty string when nothing was scanned.
 */
class ScanQrContract : ActivityResultContract<ScanQrContract.ScanQrResult, String>() {

    /** The texts the scanner screen shows. */
    data class ScanQrResult(
        val scanTitle: String,
        val scanBody: String,
        val permissionMessage: String,
        val buttonText: String
    )

    override fun createIntent(context: Context, input: ScanQrResult): Intent =
        Intent(context, ScannerActivity::class.java)
            .putExtra("title", input.scanTitle)
            .putExtra("descriptiveText", input.scanBody)
            .putExtra("permissionMessage", input.permissionMessage)
            .putExtra("buttonText", input.buttonText)

    override fun parseResult(resultCode: Int, intent: Intent?): String =
        if (resultCode == Activity.RESULT_OK) intent?.getStringExtra("scannedValue").orEmpty() else ""
}
