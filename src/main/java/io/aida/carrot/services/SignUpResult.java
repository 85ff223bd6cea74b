/*
 * Outcome codes returned by AttendeeService's sign-up and authentication methods.
 */
package io.aida.carrot.services;

public enum SignUpResult {
    SUCCESS,
    FAIL,
    CONFLICT
}
