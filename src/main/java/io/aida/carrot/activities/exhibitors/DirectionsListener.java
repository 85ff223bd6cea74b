/*
 * Declares an empty class with no fields or methods.
 */
package io.aida.carrot.activities.exhibitors;

class DirectionsListener {
}
