// Stand-in for the pickerview library's TimePickerView: the app only declares fields of this type.
package com.bigkoo.pickerview;

/**
 * Unlike the library's TimePickerView, a date and time picker that can be set up and shown, this
 * stub has no constructor arguments and no methods.
 */
public class TimePickerView {
}
