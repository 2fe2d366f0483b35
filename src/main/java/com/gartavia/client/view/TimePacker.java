/*
 * Declares an empty class with no fields or methods.
 */
package com.gartavia.client.view;

public class TimePacker {
}
