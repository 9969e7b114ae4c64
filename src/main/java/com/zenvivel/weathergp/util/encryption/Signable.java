/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.zenvivel.weathergp.util.encryption;

public interface Signable {
}
