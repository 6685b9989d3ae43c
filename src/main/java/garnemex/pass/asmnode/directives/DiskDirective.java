/*
 * Builds a disk image description from disk-level parameters and one parameter map per file, using
 * a named or default disk writer. The prepass resolves the writer and checks required and known
 * parameters against its definition; file maps also accept the combi segment parameters. The pass
 * evaluates every parameter map. Once none reports progress, it turns each file map into a new
 * combi segment registered with the segment manager, then adds a D64Disk holding the writer, disk
 * parameters and files to the C64 output manager.
 */
package garnemex.pass.asmnode.directives;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import garnemex.common.errors.AsmError;
import garnemex.parsing.misc.ParameterMap;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.plugins.interf.diskwriter.DiskWriterDefinition;
import garnemex.plugins.interf.diskwriter.IDiskWriter;
import garnemex.state.EvaluationState;
import garnemex.state.c64output.C64OutputManager;
import garnemex.state.c64output.D64Disk;
import garnemex.state.c64output.D64File;
import garnemex.state.segments.Segment;
import garnemex.state.segments.SegmentParser;

public class DiskDirective extends Directive {

	private ParameterMap diskParameters;
	private List<ParameterMap> fileParameters;
	private String writerName;
	private IDiskWriter writer;
	
	/**
	 * Shared by all instances so that each generated segment name is distinct: the first two files
	 * get "<<.diskfile-0>>" and "<<.diskfile-1>>".
	 */
	private static int diskfileCount = 0;
	
	public DiskDirective(String diskWriterName, ParameterMap diskParameters, List<ParameterMap> fileParameters, SourceRange range) {
		super(range);
		this.writerName = diskWriterName;
		this.diskParameters = diskParameters;
		this.fileParameters = fileParameters;
	}

	@Override
	public AsmNode copy() {
		return this;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		
		// When no writer name is given, the default disk writer is used.
		if (writerName==null) {
			writer = C64OutputManager.defaultDiskWriter;
		} else {
			writer = state.c64OutputMgr.getDiskWriter(writerName);
			if (writer==null) {
				state.errorMgr.addError(new AsmError("Unknown disk writer '" + writerName + "'",this.range));
				// An unknown writer is reported and the node is dropped, so the pass never runs
				// without a writer.
				return EmptyOutput.instance;
			}
		}

		// Check parameters:
		DiskWriterDefinition diskWriterDefinition = writer.getDefinition();
		// The definition's file parameters are copied into a new set, so adding the combi
		// parameters leaves the definition's collection unchanged.
		Set<String> validFileParameters = new HashSet<String>(diskWriterDefinition.getAllFileParameters());
		validFileParameters.addAll(SegmentParser.combiParameters);
		
		
		diskParameters.addErrorIfNotExist(diskWriterDefinition.getNonOptionalDiskParameters(),state);
		diskParameters.addErrorsForUnknownParameters(diskWriterDefinition.getAllDiskParameters(),state);
		diskParameters.executePrepass(state);
		
		for (ParameterMap map:fileParameters) {
			SegmentParser.addErrorIfNotExists(map,diskWriterDefinition.getNonOptionalFileParameters(),true,state);
			SegmentParser.addErrorForUnknownParameters(map,validFileParameters,true,state);
			map.executePrepass(state);
		}
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		state.sideeffectMgr.clearFunctionSideOutput();
		
		boolean madeProgress = diskParameters.evaluateAllParameters(state);
		
		for (ParameterMap pm:fileParameters) {
			// The |= operator evaluates every map, even after an earlier one has reported
			// progress.
			madeProgress |= pm.evaluateAllParameters(state);
		}
		// While any map still reports progress, the node is kept and the disk isn't built. The
		// build happens in a pass where every evaluation returns false.
		if (madeProgress) {
			return this;
		}
		List<D64File> d64files = new ArrayList<D64File>();
		
		for (ParameterMap fileParams:fileParameters) {
			Segment segment = SegmentParser.createCombiSegment("<<.diskfile-"+(diskfileCount++) +">>", fileParams, fileParams.getRange(), state);
			segment.initPass();
			state.segmentMgr.addSegment(segment);
			d64files.add(new D64File(segment,fileParams));
		}
		
		D64Disk d64Disk = new D64Disk(writer, diskParameters, d64files, this.range);
		state.c64OutputMgr.addD64Disk(d64Disk);
		return new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
	}

	
}
