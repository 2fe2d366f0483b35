// Stand-in for the Titanic library's Titanic (wave text animation): the app only declares a field of this type.
package com.romainpiel.titanic.library;

/**
 * Empty body, unlike the library's Titanic, which can start and cancel the wave on a
 * TitanicTextView.
 */
public class Titanic {
}
