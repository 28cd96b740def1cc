/*
 * Declares an empty class that has no fields or methods.
 */
package com.elvofen.speax.h.model.wrapper;

public class Marker {
}
