/*
 * Wraps a stream in a three-byte pushback buffer. skipBOM reads up to three bytes, takes the first
 * byte order mark those bytes begin with, and pushes back whatever follows it, so the next read
 * starts at the text. It works on the current position, so a mark is only stripped when skipBOM is
 * called before any other read.
 */
package com.welrefen.studentfair.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * InputStream over another one; skipBOM() drops a leading UTF-8 or UTF-16 byte order mark, so the
 * text starts at its first character.
 */
public class UnicodeBOMInputStream extends PushbackInputStream {

	private static final int[][] BOMS = { { 0xEF, 0xBB, 0xBF }, { 0xFE, 0xFF }, { 0xFF, 0xFE } };

	public UnicodeBOMInputStream(InputStream in) {
		super(in, 3);
	}

	public void skipBOM() throws IOException {
		byte[] head = new byte[3];
		int length = 0;
		// A single read may return fewer bytes than asked for, so this loops until three bytes are
		// in or the stream ends.
		for (int n; length < head.length && (n = read(head, length, head.length - length)) != -1;) {
			length += n;
		}
		int skip = 0;
		for (int[] bom : BOMS) {
			// The skip == 0 test keeps the first match, and a mark longer than the bytes read is
			// never tried. For example, FF FE 41 gives length 3: the UTF-8 and big-endian marks
			// fail, FF FE matches, and skip becomes 2.
			if (skip == 0 && length >= bom.length) {
				skip = bom.length;
				for (int i = 0; i < bom.length; i++) {
					if ((head[i] & 0xFF) != bom[i]) {
						skip = 0;
					}
				}
			}
		}
		// At most three bytes go back, which fits the buffer. In the example above only the byte
		// 41 is unread, and with no mark all the bytes read are put back.
		unread(head, skip, length - skip);
	}
}
