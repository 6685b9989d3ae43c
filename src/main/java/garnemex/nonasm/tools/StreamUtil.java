/*
 * Reads a stream to its end in 1024-byte chunks and returns all the bytes; a null input or any
 * error while reading gives null. A non-null stream is closed in every case, and errors on close
 * are ignored.
 */
package garnemex.nonasm.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

	public static byte[] readBytes(InputStream inputStream) {
		if (inputStream == null) {
			return null;
		}
		byte[] buffer = new byte[1024];

		ByteArrayOutputStream os = new ByteArrayOutputStream();

		int length;
		try {
			while ((length = inputStream.read(buffer)) > -1) {
				os.write(buffer, 0, length);
			}
			os.flush();
		} catch (Exception e) {
			os = null;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}

		if (os == null)
			return null;

		return os.toByteArray();
	}

}
