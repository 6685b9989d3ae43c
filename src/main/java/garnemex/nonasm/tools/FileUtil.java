/*
 * Turns files into canonical form, first resolving a relative name against a base directory; any
 * failure to canonicalise becomes an AsmErrorException with no source location.
 */
package garnemex.nonasm.tools;

import java.io.File;

import garnemex.common.exceptions.AsmErrorException;

public class FileUtil {

	public static File getCanonicalFile(File relativeTo, String name) {
		File file = new File(name);
		
		if(!file.isAbsolute()) {
			file = new File(relativeTo,name);
		}
		
		return getCanonicalFile(file);
		
	}

	public static File getCanonicalFile(File file) {
		try {
			return file.getCanonicalFile();
		} catch (Exception e) {
			throw new AsmErrorException("Can't resolve canonical path for '"+file.getName()+"'",null);
		}
	}

	public static String getCanonicalPath(File file) {
		return getCanonicalFile(file).getPath();
	}
}
