/*
 * Declares an empty interface in the location package with no methods.
 */
package com.zenvivel.weathergp.location;

public interface LocationCallback {
}
