/*
 * A Texto that implements StickyHeader and adds no members.
 */
package com.dornenor.rgpd.Objetos;

import com.dornenor.rgpd.StickyHeaders.exposed.StickyHeader;

public class TextoCabecera extends Texto implements StickyHeader {
}
