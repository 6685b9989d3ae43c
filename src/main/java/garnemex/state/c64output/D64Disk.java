package garnemex.state.c64output;

import java.util.List;

import garnemex.parsing.misc.ParameterMap;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.plugins.interf.diskwriter.IDiskWriter;

/**
 * Class carrying data about a single D64 disk to generate.
 * Used by C64OutputManager.
 */
public class D64Disk {

	/**
	 * Plugin that produces the disk image; range is the source position reported for errors raised
	 * while writing.
	 */
	public IDiskWriter writer = null;
	public SourceRange range;
	public ParameterMap diskParameters;
	public List<D64File> diskFiles;

	public D64Disk(IDiskWriter writer, ParameterMap diskParameters, List<D64File> diskFiles, SourceRange range) {
		this.writer = writer;
		this.diskParameters = diskParameters;
		this.diskFiles = diskFiles;
		this.range = range;
	}

}
