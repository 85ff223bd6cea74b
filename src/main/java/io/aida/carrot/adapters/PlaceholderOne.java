/*
 * Empty package-private class with no members or behavior.
 */
package io.aida.carrot.adapters;

class PlaceholderOne {
}
