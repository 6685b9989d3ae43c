/*
 * Opens files for writing, resolving relative names against one output directory that the
 * constructor checks, creates if it is absent and keeps in canonical form. Requests flagged as
 * sourceFile are confined to that directory unless allowRandomOutputFiles is set, and every
 * request gets its parent directories created.
 */
package garnemex.common.outputmanager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.nonasm.tools.FileUtil;

public class FileOutputManager implements IOutputManager {

	private boolean allowRandomOutputFiles = false;
	private File outDir;
	
	public FileOutputManager(File outdir,boolean allowRandomOutputFiles) {
		this.allowRandomOutputFiles = allowRandomOutputFiles;
		if(outdir.exists() && !outdir.isDirectory()) {
			throw new AsmErrorException("The output dir exist and is not a directory: "+outdir.getAbsolutePath());
		} else if(!outdir.exists()) {
			try {
				Files.createDirectories(outdir.toPath());
			} catch(Exception e) {
				throw new AsmErrorException("Can't create output dir: "+outdir.getAbsolutePath());
			}
		}
		
		this.outDir = FileUtil.getCanonicalFile(outdir);		
	}
	
	@Override
	public OutputStream OpenOutputStream(String filename,boolean sourceFile) throws FileNotFoundException {		
		File outFile = new File(filename);
		if(!outFile.isAbsolute())
			outFile = new File(outDir,filename);
		
		if(sourceFile && !allowRandomOutputFiles) {
			// The field is already canonical and the candidate is canonicalised too, so ".." parts
			// and links are resolved before the prefix test; Path.startsWith compares whole name
			// elements, so /out2/a does not match /out.
			Path outDirPath = outDir.toPath().normalize();
			
			// Compare using the canonical path
			Path outFilePath= FileUtil.getCanonicalFile(outFile).toPath();
			if(!outFilePath.startsWith(outDirPath)) {
				// Error file isn't in outdir
				throw new AsmErrorException("Can't write file '"+filename+"' since outputfiles specified in the sourcecode which is outside the natural output dir is blocked unless deliberately turned on. Use -afo switch to allow file output.");
			}
		}
		
		// This local shadows the field and holds the target's parent directory.
		File outDir = outFile.getParentFile();
		if(outDir != null && !outDir.exists()) {
			try {
				Files.createDirectories(outDir.toPath());
			} catch(Exception e) {
				throw new AsmErrorException("Can't create output dir: "+outDir.getAbsolutePath());
			}
		}
		
		// FileOutputStream truncates an existing file.
		return new FileOutputStream(outFile);
	}
}
