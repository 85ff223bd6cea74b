/*
 * Tells RegisterTask which registration screen's progress view to hide.
 */
package io.aida.carrot.tasks;

public enum RegistrationType {
	email, mobile, email_pin, mobile_pin
}
