/*
 * Routes output to two places: console text goes to the logger with a two-space indent, and file
 * text is written to one writer per filename. Each writer is opened on the first write to that
 * name and reused for later writes. finish must be called at the end, to close every writer and to
 * log the names of the files written.
 */
package garnemex.pass.asmnode.output.reciever;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.log.Logger;
import garnemex.common.outputmanager.IOutputManager;

public class MainOutputReciever implements IOutputReciever {

	/**
	 * Keyed by the filename string exactly as given, so distinct strings always get distinct
	 * writers.
	 */
	private Map<String, Writer> fileOutStreams = new HashMap<String, Writer>();

	private IOutputManager outputManager;

	private Logger log;

	public MainOutputReciever(IOutputManager outputManager, Logger log) {
		this.log = log;
		this.outputManager = outputManager;
	}

	@Override
	public void addToStream(OutputStreamType streamType, String filename, Object text) {
		// Text must be a String on either branch, or the cast fails. A null stream type matches
		// neither branch, and the call does nothing.
		if (streamType == OutputStreamType.CONSOLE) {
			log.println("  " + (String) text);
		} else if (streamType == OutputStreamType.FILE) {
			addToFileStream(filename, text);
		}

	}

	private void addToFileStream(String filename, Object text) {
		Writer writer = fileOutStreams.get(filename);
		// The first write to a name opens its stream and wraps it in a writer using the platform
		// default charset.
		if (writer == null) {
			try {
				OutputStream outputStream = outputManager.OpenOutputStream(filename, true);
				writer = new OutputStreamWriter(outputStream);
			} catch (Exception e) {
				// Any failure while opening becomes an assembly error with no source range.
				throw new AsmErrorException("Unable to create the file " + filename, null);
			}

			fileOutStreams.put(filename, writer);
		}
		try {
			writer.write((String) text);
		} catch (Exception e) {
			throw new AsmErrorException("Error while writing to file " + filename, null);
		}

	}

	/**
	 * A close failure does not stop the others from closing; it is reported after all are closed.
	 */
	private void closeStreams() {
		String failedFilename = null;
		for (Map.Entry<String, Writer> entry : fileOutStreams.entrySet()) {
			try {
				entry.getValue().close();
			} catch (Exception e) {
				failedFilename = entry.getKey();
			}
		}
		if (failedFilename != null)
			throw new AsmErrorException("Error while writing to file " + failedFilename, null);
	}

	public void finish() {
		// Writers are closed before any names are logged, so a close failure throws and no names
		// are printed.
		closeStreams();
		if (fileOutStreams.isEmpty()) {
			return;
		}
		for (String filename : fileOutStreams.keySet()) {
			log.println("Wrote file: " + filename);
		}
	}

}
