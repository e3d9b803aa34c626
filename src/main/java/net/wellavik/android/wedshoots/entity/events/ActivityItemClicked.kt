/*
 * Event carrying the id of the photo whose item was clicked.
 */
package net.wellavik.android.wedshoots.entity.events

class ActivityItemClicked(val photoId: String)
