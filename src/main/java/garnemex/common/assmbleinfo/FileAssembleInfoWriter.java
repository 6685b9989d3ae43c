/*
 * Writes assemble info to the named file, replacing any content. The constructor throws
 * FileNotFoundException when the file can't be opened.
 */
package garnemex.common.assmbleinfo;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class FileAssembleInfoWriter extends PrintStreamAssembleInfoWriter {

	public FileAssembleInfoWriter(String fileName) throws FileNotFoundException {
		super(new PrintStream(new FileOutputStream(fileName)));
	}

}
