/*
 * Declares an empty package-private class with no fields or methods.
 */
package io.aida.carrot.faq;

class Marker {}
