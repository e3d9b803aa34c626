package albumcontainer

/**
 * An album container page that can load its content again (e.g. when the connection returns): the
 * pages of the container implement album.managers.ExternalMediaCallbacks, whose onDataReceived does
 * this.
 */
typealias RefreshableContent = album.managers.ExternalMediaCallbacks
