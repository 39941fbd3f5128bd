package com.dornenor.rgpd.StickyHeaders.exposed;

import java.util.List;

/**
 * Gives the sticky layout manager the adapter's items, so it can tell which are headers.
 */
public interface StickyHeaderHandler {
    /**
     * Indexed by adapter position, so the list must follow the adapter's order.
     */
    List<?> getAdapterData();
}
