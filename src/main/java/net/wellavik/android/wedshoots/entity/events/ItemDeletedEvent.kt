/*
 * Data-free event; its class alone signals that an item was deleted.
 */
package net.wellavik.android.wedshoots.entity.events

class ItemDeletedEvent
