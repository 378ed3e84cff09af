package com.evvolin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a stream to its end in its own thread, so the process writing it never blocks.
 */
final class StreamDrainer extends Thread {
	private InputStream stream;
	private StringBuffer output = new StringBuffer();

	StreamDrainer(InputStream stream) {
		this.stream = stream;
	}

	@Override
	public final void run() {
		try {
			// Decodes with the platform's default charset.
			Reader reader = new InputStreamReader(stream);
			char[] buffer = new char[1024];
			int read;
			while ((read = reader.read(buffer)) != -1)
				output.append(buffer, 0, read);
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds only what has been read so far, so join the thread first to get the whole output.
	 */
	final String getOutput() {
		return output.toString();
	}
}
