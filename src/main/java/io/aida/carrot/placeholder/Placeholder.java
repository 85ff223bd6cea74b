package io.aida.carrot.placeholder;

/**
 * Has no members and is never instantiated here; it only occupies the placeholder package.
 */
public final class Placeholder {
}
