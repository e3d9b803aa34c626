/*
 * Builds and shows the album container's alert dialogs as Activity extensions that any implementer
 * of the interface can call. Each show method passes a message and one or two AlertDialogButton
 * entries to buildAlertDialog and shows the result at once, and nothing is stored between calls.
 * Button clicks go to the private handlers below, and every handler dismisses the dialog. The
 * handlers that receive a lambda then run it, so callers react to the user's choice only through
 * those callbacks.
 */
package album.managers

import album.R
import android.app.Activity
import android.content.DialogInterface
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog

/**
 * Utility interface to encapsulate Dialogs usage inside the common parts of album container
 */
interface AlbumContainerDialogs {

    /**
     * Shows an informative dialog with a single button
     */
    fun Activity.showInfoDialog() {
        // Passes the string resource id itself as the message, while the other dialogs resolve
        // theirs with getString first; the single button only dismisses.
        buildAlertDialog(
            message = R.string.info_message,
            positiveButton = AlertDialogButton(
                buttonTextId = R.string.accept,
                onClick = this@AlbumContainerDialogs::dismissInfo
            )
        ).show()
    }

    /**
     * shows a simple confirm dialog
     */
    fun Activity.showConfirmDialog(
        onConfirmPressed: () -> Unit
    ) {
        // Cancel only dismisses, without calling onConfirmPressed; OK dismisses and then calls it.
        buildAlertDialog(
            message = getString(R.string.confirm_message),
            negativeButton = AlertDialogButton(
                buttonTextId = R.string.cancel,
                onClick = this@AlbumContainerDialogs::cancelConfirm
            ),
            positiveButton = AlertDialogButton(
                buttonTextId = R.string.ok,
                onClick = { dialog, which ->
                    confirmAction(
                        onConfirmPressed,
                        dialog,
                        which
                    )
                }
            )
        ).show()
    }

    /**
     * Shows a simple message dialog
     */
    fun Activity.showMessageDialog() {
        buildAlertDialog(
            message = getString(R.string.message_dialog_text),
            positiveButton = AlertDialogButton(
                buttonTextId = R.string.ok,
                onClick = this@AlbumContainerDialogs::dismissMessage
            )
        ).show()
    }

    /**
     * Shows the downloading progress dialog
     */
    fun Activity.showDownloadProgressDialog(itemsToDownload: Int, downloadedItems: Int) {
        // The format arguments are the downloaded count and then the total, which is the reverse
        // of the parameter order. For 3 of 10 items the caller passes (10, 3) and the string
        // receives (3, 10). The OK button only dismisses.
        buildAlertDialog(
            message = getString(R.string.download_progress, downloadedItems, itemsToDownload),
            positiveButton = AlertDialogButton(
                buttonTextId = R.string.ok,
                onClick = { dialog, which -> dismissProgress(dialog, which) }
            )
        ).show()
    }

    /**
     * Shows a delete confirmation dialog.
     */
    fun Activity.showDeleteConfirmDialog(onConfirmPressed: () -> Unit) {
        // This is the only dialog here with a title. Accept dismisses and then calls
        // onConfirmPressed, and Cancel just dismisses.
        buildAlertDialog(
            title = getString(R.string.delete_title),
            message = getString(R.string.delete_message),
            negativeButton = AlertDialogButton(
                buttonTextId = R.string.cancel,
                onClick = this@AlbumContainerDialogs::cancelDelete
            ),
            positiveButton = AlertDialogButton(
                buttonTextId = R.string.accept,
                onClick = { dialog, which ->
                    confirmDelete(
                        onConfirmPressed,
                        dialog,
                        which
                    )
                }
            )
        ).show()
    }

    /**
     * Shows a notice dialog.
     */
    fun Activity.showNoticeDialog() {
        // It has the same single-button shape as showMessageDialog and differs only in the message
        // resource and the dismiss handler.
        buildAlertDialog(
            message = getString(R.string.notice_message),
            positiveButton = AlertDialogButton(
                buttonTextId = R.string.ok,
                onClick = this@AlbumContainerDialogs::dismissNotice
            )
        ).show()
    }

    /**
     * Shows the cancel download dialog
     */
    fun Activity.showDownloadCancelDialog(
        itemsToDownload: Int,
        downloadedItems: Int,
        onConfirmPressed: () -> Unit,
        onCancelPressed: () -> Unit
    ) {
        // Uses the same progress message as showDownloadProgressDialog but lets the caller act on
        // both buttons. Cancel dismisses and runs onCancelPressed, and the cancel_download_confirm
        // button dismisses and runs onConfirmPressed. With 4 of 9 items downloaded the call is (9,
        // 4, ...) and the message gets (4, 9).
        buildAlertDialog(
            message = getString(R.string.download_progress, downloadedItems, itemsToDownload),
            negativeButton = AlertDialogButton(
                buttonTextId = R.string.cancel,
                onClick = { dialog, which ->
                    cancelDownload(
                        onCancelPressed,
                        dialog,
                        which
                    )
                }
            ),
            positiveButton = AlertDialogButton(
                buttonTextId = R.string.cancel_download_confirm,
                onClick = { dialog, which ->
                    confirmDownload(
                        onConfirmPressed,
                        dialog,
                        which
                    )
                }
            )
        ).show()
    }

    /**
     * Handlers match the (DialogInterface, Int) click signature so they can be passed as function
     * references. Which button was pressed is ignored, hence the suppressed warning.
     */
    private fun dismissInfo(
        dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) {
        dialog.dismiss()
    }

    private fun cancelConfirm(
        dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) {
        dialog.dismiss()
    }

    /**
     * Requests the dismiss before invoking the callback, so the dismiss has already happened even
     * if onConfirmPressed throws. cancelDownload, confirmDownload and confirmDelete use the same
     * dismiss-then-call order.
     */
    private fun confirmAction(
        onConfirmPressed: () -> Unit,
        dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) {
        dialog.dismiss()
        onConfirmPressed()
    }

    private fun cancelDownload(
        onCancelPressed: () -> Unit,
        dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) {
        dialog.dismiss()
        onCancelPressed()
    }

    private fun confirmDownload(
        onConfirmPressed: () -> Unit,
        dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) {
        dialog.dismiss()
        onConfirmPressed()
    }

    private fun dismissProgress(
        dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) {
        dialog.dismiss()
    }

    private fun cancelDelete(
        dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) {
        dialog.dismiss()
    }

    private fun confirmDelete(
        onConfirmPressed: () -> Unit,
        dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) {
        dialog.dismiss()
        onConfirmPressed()
    }

    private fun dismissNotice(
        dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) {
        dialog.dismiss()
    }

    private fun dismissMessage(
        dialog: DialogInterface,
        @Suppress("UNUSED_PARAMETER") which: Int
    ) {
        dialog.dismiss()
    }
}
