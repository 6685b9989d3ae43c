package garnemex.state;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.nonasm.tools.FileUtil;
import garnemex.parsing.sourcelocation.SourceRange;

/**
 * Class managing file paths
 */
public class FileManager {

	private File currentDirectory = null;                // Current parse directory of the file currently being parsed
	/**
	 * Keyed by canonical path, so lookups in replaceFile must canonicalize the candidate the same
	 * way before matching.
	 */
	private Map<String,File> fileReplacementMap = new HashMap<String, File>();  // String canonical file path=>The file to use instead
	/**
	 * Stays null until setSourceLibraryPath is called; getFile iterates it without a null check,
	 * so it must be set before any lookup.
	 */
	private ArrayList<File> sourceLibraryPath;           // Final set of directories used for searching libraries
	private Set<String> excludedImports = new HashSet<String>();  // Files that using '.import' will be excluded for
	private Set<String> sourceFiles = new HashSet<String>(); // Set of file paths/names of source files loaded.

	/** Set the list of directories used by the asssembler for searching libraries */
	public void setSourceLibraryPath(ArrayList<File> paths) {
		this.sourceLibraryPath = paths;
	} 
	
	/** Replaces the file replacement map */
	public void setFileReplacementMap(Map<String, File> fileReplacementList) {
		// Replaces the map reference rather than copying it, so later changes the caller makes to
		// the passed map are seen here.
		this.fileReplacementMap = fileReplacementList;
	}
	
	/** Add the file to the list of source files */
	public void registerSourceFile(String sourceFile) {
		sourceFiles.add(sourceFile);
	}

	public Set<String> getSourceFiles() { return sourceFiles; }
	
	/**
	 * Adds a file which should be excluded for import
	 */
	public void excludeFileForImport(File file) {
		// Stored canonically so different spellings of the same path match in
		// isFileExcludedForImport.
		excludedImports.add(FileUtil.getCanonicalPath(file));
	}
	
	/**
	 * Returns true if the file has been registered for exclusion for import
	 */
	public boolean isFileExcludedForImport(File file) {
		return excludedImports.contains(FileUtil.getCanonicalPath(file));
	}
	
	
	
	//  === Directory methods ===
	
	/**
	 * Returns the current directory
	 */
	public File getCurrentDirectory() {
		return currentDirectory;
	}

	/**
	 * Sets the current directory and returns the old one.
	 * @param currentDirectory The new current directory
	 * @return The old current directory
	 */
	public File replaceCurrentDirectory(File currentDirectory) {
		File oldDirectory = this.currentDirectory;
		this.currentDirectory = currentDirectory;
		return oldDirectory;
	}

	/**
	 * Sets the current directory.
	 * @param currentDirectory The new current directory
	 */
	public void setCurrentDirectory(File currentDirectory) {
		this.currentDirectory = currentDirectory;
	}

	
	//  === Input file methods ===
	
	/**
	 * Open the input stream of a file.
	 * @throws AsmErrorException If the file couldn't be opened.
	 */
	public InputStream openFileOrFail(String filename, boolean skipReplaceByList, SourceRange sourceRange) {
		// Wraps openFile, turning its null result for a missing or unopenable file into an
		// assembler error at sourceRange.
		InputStream is = openFile(filename,skipReplaceByList);
		if (is==null)
			throw new AsmErrorException("Can't open file '"+filename+"'",sourceRange);
		return is;
	}	

	/**
	 * Open the input stream of a file.
	 * @return Null if the file wasn't found or couldn't be opened.
	 */
	public InputStream openFile(String filename, boolean skipReplaceByList) {
		File file = getFile(filename,skipReplaceByList);
		if (file!=null) {
			try {
				return new FileInputStream(file);
			} catch (IOException e) {
				// An open failure is reported as null, the same as a file that is not found;
				// openFileOrFail turns both into an error.
				return null;
			}
		}
		return null;
	}	
	
	/**
	 * Returns the file object for a file.
	 * The filename is either an absolute path or a local path. The following locations are searched:
	 * - The current directory.
	 * - The source library path.
	 * - The file system
	 * @throws AsmErrorException If the file wasn't found
	 */
	public File getFileOrFail(String filename, boolean skipReplaceByList, SourceRange sourceRange) {
		File file = getFile(filename,skipReplaceByList);
		if (file==null)
			throw new AsmErrorException("Can't locate file '"+filename+"'",sourceRange);
		else
			return file;
	}	
	
	/**
	 * Search order is the current directory, then each library path in list order, then the name
	 * as given; the first existing file wins. Every candidate goes through the replacement map
	 * first, so a replacement is used when it exists even if the original does not.
	 */
	public File getFile(String filename, boolean skipReplaceByList) {
		// First try relative to current directory
		File file = FileUtil.getCanonicalFile(currentDirectory,filename);
		file = replaceFile(file,skipReplaceByList);

		if (file.exists()) {
			return file;
		} 

		// Search all source library path
		for (int i=0;i<sourceLibraryPath.size();i++) {
			file = replaceFile(new File(sourceLibraryPath.get(i),filename),skipReplaceByList );
			if (file.exists())
				return file;
		}
	
		// Try from file system root
		file = new File(filename);
		file = replaceFile(file,skipReplaceByList);
		if (file.exists()) {
			return file;
		}

		return null;
	}

	/** Returns a possible replace file (from the replacement map) */
	private File replaceFile(File file, boolean skipReplaceByList) {
		if (skipReplaceByList)
			return file;
		// With no map entry the original file is returned unchanged, so this never yields null.
		File replaceFile = fileReplacementMap.get(FileUtil.getCanonicalPath(file));
		return replaceFile==null?file:replaceFile;
	}

	
}
