package com.bravatec.android.lib.base.interfaces.pagination

/**
 * Marker for the entries of a paginated list.
 */
interface PaginationItem
