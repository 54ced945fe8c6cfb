package com.fenlanix.base.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class CommonFunc {

	/** Reads the stream to its end as UTF-8 text and closes it. */
	public static StringBuffer is2str(InputStream is) throws IOException {
		StringBuffer out = new StringBuffer();
		// Malformed UTF-8 bytes are replaced rather than reported; the buffer size only sets how
		// much is read per call.
		Reader reader = new InputStreamReader(is, "UTF-8");
		char[] buf = new char[1024];
		int len;
		while ((len = reader.read(buf)) != -1) {
			out.append(buf, 0, len);
		}
		reader.close();
		return out;
	}
}
