package garnemex.state.c64output;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.exceptions.AsmException;
import garnemex.common.log.Logger;
import garnemex.nonasm.tools.collections.OrderedMap;
import garnemex.nonasm.tools.tuples.Pair;
import garnemex.plugins.impl.PluginDiskData;
import garnemex.plugins.impl.PluginEngine;
import garnemex.plugins.impl.PluginFileData;
import garnemex.plugins.impl.PluginMemoryBlock;
import garnemex.plugins.impl.PluginParameterMap;
import garnemex.plugins.interf.diskwriter.IDiskWriter;
import garnemex.plugins.interf.diskwriter.IDiskFileData;
import garnemex.plugins.interf.general.IMemoryBlock;
import garnemex.plugins.std.disk.C1541DiskWriter;
import garnemex.setup.configuration.parameters.KickAssemblerParameters;
import garnemex.state.EvaluationState;
import garnemex.state.miscoutput.DebugDumpWriter;
import garnemex.state.segments.Segment;
import garnemex.state.segments.SegmentManager;
import garnemex.state.segments.SegmentMemoryBlock;

/**
 * Manages doing the actual output generation. 
 * This includes writing the registered files and disks.
 */
public class C64OutputManager {

	// The default disk writer
	public static IDiskWriter defaultDiskWriter = new C1541DiskWriter();
	
	// The registry of known disk writers.
	private Map<String, IDiskWriter> diskWriters = new HashMap<String, IDiskWriter>();
	
	
	// Registry of files for assembling.
	private Map<String, C64File> c64Files = new OrderedMap<String, C64File>();
	
	// Registry of D64 disks generated
	private List<D64Disk> d64Disks = new ArrayList<D64Disk>();
	
	// Reference to evaluation state (for looking up segments etc)
	private EvaluationState state;
	
	// Candidate executefile after writing the files 
	private String executeFileCandidate;
	
	public C64OutputManager(EvaluationState state) {
		this.state = state;
	}
	
	/**
	 * Returns the best candidate for the filename to start if executed.
	 * @return The candidate, or null if there is none
	 */
	public String getExecuteFileCandidate() {
		return executeFileCandidate;
	}	
	
		
	/**
	 * Returns the diskwriter associated with a name or null if
	 * no such diskwriter exists
	 */
	public IDiskWriter getDiskWriter(String name) {
		return diskWriters.get(name);
	}
	
	/**
	 * Associate a name with a specific diskwriter
	 * @return True if name was associated, false if name was already associated with another writer
	 */
	public boolean addDiskWriter(String name, IDiskWriter writer) {
		// The first writer registered under a name keeps it; later ones are refused.
		if (diskWriters.containsKey(name))
			return false;
		else {
			diskWriters.put(name, writer);
			return true;
		}
	}
	
	
	/**
	 * Returns true if a C64-file with the filename 'filename' is registered.
	 */
	public boolean c64FileExist(String filename) {
		return c64Files.containsKey(filename);
	}

	/**
	 * Returns a C64-file with the filename 'filename' is registered or null if not.
	 */
	public C64File getC64File(String filename) {
		return c64Files.get(filename);
	}

	/**
	 * Registers a new file 
	 * @return True if file was registered, false if there already was registered a file with the given name.
	 */
	public boolean addC64File(C64File c64File) {
		if (c64Files.containsKey(c64File.getFilename()))
			return false;
		else
			c64Files.put(c64File.getFilename(), c64File);
		return true;
	}

	/**
	 * Records a new D64 disk to be assembled.
	 */
	public void addD64Disk(D64Disk d64Disk) {
		d64Disks.add(d64Disk);
	}	
	
	
	/**
	 * Performs the output after a pass.
	 */
	public void postPassExecution() {
		KickAssemblerParameters params = state.parameters;
		Logger log = state.log;
		String defaultOutputFile = null;
		String firstOutputFile = null;
		String outputfileX = null;
		
		// Write default segment data into output file if segment is specified or if there is only one segment
		SegmentManager segmentMgr = state.segmentMgr;
		Segment defaultsegment = segmentMgr.defaultSegment;
		boolean oneSegment = segmentMgr.getSegments().size()==1;
		// The default segment is written when it is the only segment, even if empty, or whenever
		// it holds data.
		boolean useDefaultSegment = oneSegment || !defaultsegment.isEmpty();
		if (useDefaultSegment) {
			// Registering the default file in the same ordered map means it is written with the
			// others, after any files added earlier.
			if (c64FileExist(params.outputfile)) {
				// A file with the name of the output file is already registered
				throw new AsmErrorException("Can't output default segment since a file called '"+params.outputfile+"' already exist");
			}
			addC64File(new C64File(params.outputfile,defaultsegment.getName()).setType(params.binFile?C64FileType.bin:C64FileType.prg).setMbFiles(params.filesForEachMemBlock).setIsDefaultFile());
		}
		
		
		// Write all other files
		for (C64File c64File : c64Files.values()) {
			Segment segment = segmentMgr.getSegment(c64File.getSegmentId());
			if (segment==null) {
				throw new AsmErrorException("Unknown source segment for file '"+c64File.getFilename()+"': "+c64File.getSegmentId());
			}
			
			if (!c64File.getMbFiles()) {
				if (c64File.isDefaultFile())
					defaultOutputFile = c64File.getFilename();
		        // Records the first non-block-split file written, which becomes the execute
		        // candidate when no default file was written.
		        if (firstOutputFile==null)
		        	firstOutputFile = c64File.getFilename();

		        writeC64File(c64File.getFilename(),c64File.getType(),c64File.isDefaultFile(),segment.getMinAddress(),segment.flatten(false),log);
		        // A debug dump is written only for single files, not for the per-block files
		        // below.
		        DebugDumpWriter.writePrg(c64File.getFilename(), state, c64File.isDefaultFile());
			}
			
			if (c64File.getMbFiles()) {
				// Write each MBblocks in a separate file
				Map<String,List<SegmentMemoryBlock>> sameBlockNames = new HashMap<String,List<SegmentMemoryBlock>>();
				for (SegmentMemoryBlock mb : segment.getOutputMemoryBlocks()) {
					// Virtual blocks produce no bytes and are left out of block files.
					if (mb.isVirtual())
						continue;
					List<SegmentMemoryBlock> list = sameBlockNames.get(mb.getName());
					if (list==null) {
						list = new ArrayList<SegmentMemoryBlock>();
						sameBlockNames.put(mb.getName(),list);
					}
					list.add(mb);
				}
				// Check for new name postfixes
				String postfixes[] = new String[]{".bin",".prg"}; 
				// Example: "game.prg" with a block named "intro" becomes "game_intro.prg"; a name
				// without .bin or .prg just gets "_intro" appended.
				Pair<String,String> baseAndPostFix = findFilenameBaseAndPostfix(c64File.getFilename(),postfixes);
				for (String blockName : sameBlockNames.keySet()) {
					String filename = baseAndPostFix.getA()+"_"+blockName+baseAndPostFix.getB();
					List<SegmentMemoryBlock> blocks = sameBlockNames.get(blockName);
					if (blocks.size()!=1) {
						log.warn("" + blocks.size()+" blocks have the name '"+blockName+"'. They will be merged in the same file.");
					}
					int start = Integer.MAX_VALUE;
					int end = Integer.MIN_VALUE;
					for (SegmentMemoryBlock mb : blocks) {
						start = Math.min(start,mb.getStart());
						end = Math.max(end,mb.getEnd());
					}
					// The merged file spans from the lowest start to the highest end, with gaps
					// between blocks filled with the segment's fill byte. This assumes getEnd is
					// exclusive.
					byte[] data = new byte[end-start];
					Arrays.fill(data,segment.getFillByte());
					for (SegmentMemoryBlock mb : blocks) {
						byte[] mbData = mb.getBytes();
						int writePos = mb.getStart() - start;
						int i=0;
						while (i<mbData.length) {
							data[writePos++] = mbData[i++];
						}
					}
					// Block files are never passed as default, so they are opened with the same
					// flag as any other non-default file.
					writeC64File(filename,c64File.getType(),false,start,data,log);
				}
					
			}
		}

		// Write all disks
		for (D64Disk d64Disk : d64Disks) {
			writeD64Disk(d64Disk,log);
		}

		
		// Set file candidate for execution
		if (defaultOutputFile!=null)
			executeFileCandidate = defaultOutputFile;
		else if (outputfileX!=null)
			executeFileCandidate = outputfileX;
		else if (firstOutputFile!=null)
			executeFileCandidate = firstOutputFile;
	}
	
	
	/** From a filename and a list of valid end postfixes (fx '.bin','.prg') will return the base and the ending postfix */
	private static Pair<String, String> findFilenameBaseAndPostfix(String filename,String[] postfixes) {
		for (String postfix : postfixes) {
			if (filename.endsWith(postfix)) {
				// Only the first matching postfix is stripped, and the check is case-sensitive.
				return new Pair<String, String>(filename.substring(0, filename.length()-postfix.length()), postfix);
			}
		}
		return new Pair<String, String>(filename, "");
	}



	// === Private methods ===

	
	/**
	 * Writes the data to a prg file. Used for writing bin,prg and mbfiles.
	 */
	private void writeC64File(String filename, C64FileType type, boolean isDefaultFile, int loadAddress, byte[] data, Logger log) {
		log.println("Writing prg file: "+filename);

		try (OutputStream os = state.outputMgr.OpenOutputStream(filename, !isDefaultFile)) {
			if (type==C64FileType.prg) {
				// Little-endian, low byte first. For example, 0x0801 is written as 0x01 0x08. Only
				// the low 16 bits of the address are kept.
				byte[] loadAddressBytes = new byte[] { (byte)(loadAddress & 0xff), (byte)((loadAddress & 0xff00)>>8) };
				os.write(loadAddressBytes);
			}
			os.write(data);
		} catch (AsmErrorException e) {
			throw e;
		} catch (Exception e) {
			throw new AsmErrorException("Problem while writing file '"+filename+"': "+e.getMessage(),null);
		}
	}

	/**
	 * Writes the data to a d64 disk.
	 */
	private void writeD64Disk(D64Disk d64Disk, Logger log) {
		// Pass files to the plugin
		List<IDiskFileData> files = new ArrayList<IDiskFileData>();
		for (D64File file : d64Disk.diskFiles) {
			PluginParameterMap fileParams = new PluginParameterMap(file.parameters);
			// Each file takes its memory blocks from its segment's output blocks.
			List<IMemoryBlock> mblocks = PluginMemoryBlock.createList(file.segment.getOutputMemoryBlocks());
			files.add(new PluginFileData(fileParams,mblocks));
		}
		PluginParameterMap diskParams = new PluginParameterMap(d64Disk.diskParameters);
		PluginDiskData diskData = new PluginDiskData(diskParams, files);

		// Call the plugin
		PluginEngine pluginEngine = new PluginEngine(state,d64Disk.range);
		try {
			d64Disk.writer.execute(diskData, pluginEngine);
		} catch (AsmException e) {
			throw e;
		} 
	}
	
}
