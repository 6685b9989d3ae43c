/*
 * Opens a named output stream; sourceFile lets an implementation restrict where such files may go.
 */
package garnemex.common.outputmanager;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public interface IOutputManager {

	public OutputStream OpenOutputStream(String filename,boolean sourceFile) throws FileNotFoundException;

}
