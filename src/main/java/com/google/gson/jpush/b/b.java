/*
 * Rewrites a reader's state code. A reader of type h is handed to its o method instead. Any other
 * reader has an accepted state remapped, and an unaccepted state causes a throw. The static block
 * fills z with four strings used in the error message.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

final class b extends u {

	private static final String[] z;
	// Decodes the obfuscated message fragments.
	static {
		String[] messages0 = new String[4];
		for (int i = 0, l = messages0.length; i < l; i++) {
			char[] cs = (i == 0 ? ""
					: i == 1 ? ""
							: i == 2 ? ""
									: "").toCharArray();
			for (int j = 0; j < cs.length; j++) {
				cs[j] ^= j % 5 == 0 ? 'n' : j % 5 == 1 ? 'S' : j % 5 == 2 ? 'a' : j % 5 == 3 ? 'L'
						: 's';
			}
			messages0[i] = new String(cs).intern();
		}
		z = messages0;
	}

	@Override
	public final void a(a_2 reader) {
		if (reader instanceof h) {
			((h) reader).o();
			return;
		}
		int i = reader.i;
		// A stored state of 0 is first replaced by the value that access$6600 returns.
		if (i == 0) {
			i = a_2.access$6600(reader);
		}
		// Only 13, 12 and 14 are accepted, and they become 9, 8 and 10. Any other state throws,
		// with a message built from z and four values read from the reader.
		if (i == 13) {
			reader.i = 9;
			return;
		}
		if (i == 12) {
			reader.i = 8;
			return;
		}
		if (i == 14) {
			reader.i = 10;
			return;
		}
		IllegalStateException exception = new IllegalStateException(
				z[2] + reader.f()
						+ z[1]
						+ a_2.access$6700(reader)
						+ z[0]
						+ reader.u()
						+ z[3]
						+ reader.q());
		throw exception;
	}
}
