package com.dornenor.rgpd.StickyHeaders.exposed;

/**
 * Marks an adapter item as a header that sticks to the top of the list.
 */
public interface StickyHeader {
}
