/*
 * Keeps the arguments of a deferred _appUploader call and holds the fragment only weakly. proceed
 * re-asks for the permissions and grant replays the call. Both do nothing once the fragment has
 * been collected.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class WebsiteFragment_appUploaderPermissionRequest constructor(target: WebsiteFragment, private val type: String?, private val beforeCallbackBase64: String?, private val errorCallbackBase64: String?) : GrantableRequest {
    private val weakTarget: WeakReference<WebsiteFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION__APPUPLOADER, REQUEST__APPUPLOADER)
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target._appUploader(type, beforeCallbackBase64, errorCallbackBase64)
    }

    override fun cancel() {
    }

}
