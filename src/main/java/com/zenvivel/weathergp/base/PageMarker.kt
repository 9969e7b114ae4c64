/*
 * An empty marker interface; it declares no members to implement.
 */
package com.zenvivel.weathergp.base

interface PageMarker {

}
