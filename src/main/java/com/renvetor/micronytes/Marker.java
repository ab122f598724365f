/*
 * Declares no members, so implementing it adds only the type itself.
 */
package com.renvetor.micronytes;

public interface Marker {
}
