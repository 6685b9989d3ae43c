/*
 * Builds Segment objects from a segment declaration's ParameterMap and reports every problem to
 * state.errorMgr instead of throwing. createGeneralSegment sets the properties shared by all
 * segment kinds, loads prg and sid files into closed memory blocks, records sub-segment ids and
 * attaches a modifier plugin. createCombiSegment and createCodeInputSegment build on it, and the
 * second one adds bank, destination, alignment, output files and a start resolver. The two
 * parameter sets and the two validation methods check a declaration against its kind, and the set
 * of accepted names grows by the parameters a chosen modifier declares.
 */
package garnemex.state.segments;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import garnemex.common.errors.AsmError;
import garnemex.nonasm.c64.SidFile;
import garnemex.nonasm.tools.StreamUtil;
import garnemex.nonasm.tools.StringUtil;
import garnemex.nonasm.tools.tuples.Pair;
import garnemex.parsing.misc.ParameterMap;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.NullValue;
import garnemex.pass.values.Value;
import garnemex.plugins.impl.PluginValue;
import garnemex.plugins.interf.general.IValue;
import garnemex.plugins.interf.segmentmodifier.ISegmentModifier;
import garnemex.state.EvaluationState;
import garnemex.state.segments.resolvers.AfterSegmentStartResolver;
import garnemex.state.segments.resolvers.ConstantStartResolver;
import garnemex.state.segments.resolvers.IStartResolver;

public class SegmentParser {

	public final static String param_prgFiles = "prgFiles";
	public final static String param_sidFiles = "sidFiles";
	public final static String param_allowOverlap = "allowOverlap";
	public final static String param_modify = "modify";
	
	public final static String param_segments = "segments";
	public final static String param_min = "min";
	public final static String param_max = "max";
	public final static String param_fill = "fill";
	public final static String param_fillByte = "fillByte";
	public final static String param_hide = "hide";
	
	public final static String param_start = "start";
	public final static String param_startAfter = "startAfter";
	public final static String param_virtual = "virtual";
	public final static String param_align = "align";
	public final static String param_outPrg = "outPrg";
	public final static String param_outBin = "outBin";
	public final static String param_dest = "dest";
	public final static String param_bank = "bank";
	public final static String param_loadInto = "loadInto";
	
	/**
	 * Combined segments accept exactly the shared parameters, while codeInputParameters adds the
	 * placement and output parameters to them.
	 */
	public final static Set<String> combiParameters;
	public final static Set<String> codeInputParameters;
	static {
		HashSet<String> sharedParameters = new HashSet<String>(Arrays.asList(new String[]{
				param_prgFiles,param_sidFiles,param_allowOverlap,param_segments,param_min,param_max,param_fill,param_fillByte,param_hide,param_modify
				}));
		
		codeInputParameters = new HashSet<String>(Arrays.asList(new String[]{
				param_start,param_startAfter,param_virtual,param_align,param_outPrg,param_outBin,param_bank,param_loadInto,param_dest
				}));
		codeInputParameters.addAll(sharedParameters);
		
		combiParameters = new HashSet<String>();
		combiParameters.addAll(sharedParameters);
	}
	
	
	/**
	 * Reads the shared parameters into a new segment. Absent min and max default to 0 and -1, so
	 * the ordering and fill checks test whether the parameters exist instead of relying on those
	 * defaults.
	 */
	public static Segment createGeneralSegment(String id, ParameterMap parameters, SourceRange generalRange, EvaluationState state) {
		Segment segment = new Segment(id, generalRange);
		
		segment.setIsHidden(parameters.getBoolValue(param_hide, false));
		segment.setMin(parameters.getIntValue(param_min,0));
		segment.setMax(parameters.getIntValue(param_max,-1));
		segment.setAllowOverlappingMemoryBlocks(parameters.getBoolValue(param_allowOverlap, false));
				
		segment.setFill(parameters.getBoolValue(param_fill, false));
		segment.setFillByte((byte)parameters.getIntValue(param_fillByte, 0));
		
		boolean hasMin = parameters.exist(param_min);
		boolean hasMax = parameters.exist(param_max);
		
		if (hasMin && hasMax && segment.getMin() > segment.getMax()) {
			state.errorMgr.addError(new AsmError("Min can't be greater than max. Min="+StringUtil.toHex(segment.getMin())+", max="+StringUtil.toHex(segment.getMax()), parameters.getNameRange(param_min)));
		}
		
		// Fill needs a bounded range. If min or max is missing, fill is switched off and the error
		// points at the fill parameter.
		boolean fillWithoutBoth = segment.getFillMinMax() && (!hasMin || !hasMax);
		if (fillWithoutBoth) {
			segment.setFill(false);
			state.errorMgr.addError(new AsmError("Cant use fill without both min and max",parameters.getNameRange(param_fill)));
		}
		
		// If there are any prgFiles
		String prgFilesStr = parameters.getStringValue(param_prgFiles);
		if (prgFilesStr!=null) {
			SourceRange nameRange = parameters.getNameRange(param_prgFiles);
			// Takes comma-separated paths, trims them and skips blank entries, so "a.prg, ,b.prg"
			// yields two blocks. A file that fails to load gets its error in loadPrgFile and is
			// left out, while the other files still load.
			for(String prgFile : prgFilesStr.split(",")) {
				prgFile = prgFile.trim();
				if(prgFile.isEmpty())
					continue;
				Pair<Integer,byte[]> prgFileData = loadPrgFile(prgFile,nameRange,state);
				if(prgFileData!=null)
				{
					// The block is named by the file name alone, so "music/a.prg" becomes "a.prg".
					String name = new File(prgFile).getName();
					SegmentMemoryBlock memoryBlock = new SegmentMemoryBlock(name,false);
					memoryBlock.setStart(prgFileData.getA());
					memoryBlock.addDoneEntry(prgFileData.getB(), nameRange);
					// Each file becomes its own finished block at the file's own address, closed
					// so no later code can be appended to it.
					memoryBlock.closeForNewEntries();
					segment.addMemoryBlock(memoryBlock);
				}
			}
		}
		
		String sidFilesStr = parameters.getStringValue(param_sidFiles);
		if (sidFilesStr !=null) {
			SourceRange nameRange = parameters.getNameRange(param_sidFiles);
			for(String sidFile : sidFilesStr.split(",")) {
				sidFile = sidFile.trim();
				if(sidFile.isEmpty())
					continue;
				SidFile sid = loadSidFile(sidFile,nameRange,state);
				if(sid!=null)
				{
					String name = new File(sidFile).getName();
					SegmentMemoryBlock memoryBlock = new SegmentMemoryBlock(name,false);
					// The SidFile supplies both the load address and the bytes to place there.
					memoryBlock.setStart(sid.getLocation());
					memoryBlock.addDoneEntry(sid.getData(), nameRange);
					memoryBlock.closeForNewEntries();
					segment.addMemoryBlock(memoryBlock);
				}
			}
		}
		
		
		if (parameters.exist(param_segments)) {
			String subSegIdsStr = parameters.getStringValue(param_segments);
			for(String subSegId : subSegIdsStr.split(",")) {
				subSegId = subSegId.trim();
				if(subSegId.isEmpty())
					continue;
				
				segment.addSubSegmentIds(subSegId);
			}
		}
		
		// Passing true reports a modify value that is not a constant expression. The method then
		// returns null and no modifier is set.
		String modifierConstant = getModifyConstant(parameters,state,true);
		if (modifierConstant != null) {
			ISegmentModifier segmentModifier = state.namespaceMgr.getCurrentNamespace().getSegmentModifierPlugins().get(modifierConstant);
			if (segmentModifier == null) {
				state.errorMgr.addError(new AsmError("Unknown modifier '"+modifierConstant+"'",generalRange));
			}
			else {
				segment.setModifier(segmentModifier);
				// The whole parameter map goes to the modifier, so it can read its own parameters
				// alongside the shared ones.
				segment.setModifierArgs(parameters);
			}
		}
		
		return segment;
	}
	
	/**
	 * Stores a parameter's value at a fixed index in modifierArgs, padding the list with
	 * null-valued entries first. With index 2 on an empty list, it adds three placeholders and
	 * replaces the third. A missing parameter leaves the list untouched.
	 */
	private static void addModifierArgs(ParameterMap parameters, ArrayList<IValue> modifierArgs, String parameterKey, int modifierArgsIndex) {
		if(!parameters.exist(parameterKey))
			return;
		while(modifierArgs.size()<=modifierArgsIndex) {
			modifierArgs.add(new PluginValue(NullValue.instance, null));
		}
		modifierArgs.set(modifierArgsIndex, new PluginValue(parameters.getValue(parameterKey), parameters.getNameRange(parameterKey)));
	}

	
	/**
	 * Returns the load address and the remaining bytes of a prg file. It returns null after adding
	 * an error if the file cannot be opened, is shorter than two bytes or cannot be read.
	 */
	private static Pair<Integer,byte[]> loadPrgFile(String prgFilePath, SourceRange nameRange, EvaluationState state) {
		InputStream inputStream = state.fileMgr.openFile(prgFilePath,false);
		if (inputStream == null) {
			state.errorMgr.addError(new AsmError("Can't open file '"+prgFilePath+"'",nameRange));
			return null;
		}
		byte[] addressBytes = new byte[2];
		int addressRead;
		try {
			// A read can return fewer than two bytes, or -1 for an empty file. An exception is
			// counted as zero bytes, so every case reaches the length check.
			addressRead = inputStream.read(addressBytes);
		}
		catch(Exception e) {
			addressRead = 0;
		}
		
		if (addressRead<2) {
			try {
				inputStream.close();
			}
			catch(Exception e) {
			}
			state.errorMgr.addError(new AsmError("File '"+prgFilePath+"' is too short. Must contain at least two address bytes.",nameRange));
			return null;
		}
		// The address is little-endian: bytes 0x01, 0x08 give 0x0801.
		int address = ((addressBytes[1]&0xff) << 8)|(addressBytes[0]&0xff);
		
		// Everything after the two address bytes is segment data.
		byte[] data = StreamUtil.readBytes(inputStream);
		if(data == null) {
			state.errorMgr.addError(new AsmError("Can't read file '"+prgFilePath+"'",nameRange));
			return null;				
		}
		
		return new Pair<Integer, byte[]>(address, data);
	}
	
	/**
	 * Reads the whole file and hands it to SidFile, which extracts the location and data. Returns
	 * null after adding an error if opening or reading fails.
	 */
	private static SidFile loadSidFile(String sidFilePath, SourceRange nameRange, EvaluationState state) {
		InputStream inputStream = state.fileMgr.openFile(sidFilePath,false);
		if (inputStream == null) {
			state.errorMgr.addError(new AsmError("Can't open file '"+sidFilePath+"'",nameRange));
			return null;
		}
		byte[] data = StreamUtil.readBytes(inputStream);
		if(data == null) {
			state.errorMgr.addError(new AsmError("Can't read file '"+sidFilePath+"'",nameRange));
			return null;				
		}
		return new SidFile(data,nameRange);
	}


	public static Segment createCombiSegment(String id, ParameterMap parameters, SourceRange idRange, EvaluationState state) {
		Segment segment = createGeneralSegment(id,parameters,idRange,state);
		// A combined segment is built like any other segment but marked intermediate.
		segment.setIsIntermediate(true); 
		return segment;
	}
		
	/**
	 * Extends the general segment with the placement parameters that only code input segments
	 * accept.
	 */
	public static Segment createCodeInputSegment(String id, ParameterMap parameters,SourceRange idRange, EvaluationState state) {
		Segment segment = createGeneralSegment(id,parameters,idRange,state);
		
		Value bank = NullValue.instance;
		if (parameters.exist(param_bank)) {
			bank = parameters.getValue(param_bank);
		}

		segment.setBank(bank);
		// Absent loadInto and dest become empty strings, while absent outPrg and outBin stay null.
		segment.setLoadInto(parameters.getStringValue(param_loadInto, ""));
		segment.setDestination(parameters.getStringValue(param_dest, ""));
		
		Integer align = parameters.getIntegerValue(param_align, null);
		// A zero or negative align is reported and dropped, so the segment is placed unaligned.
		// This also keeps the resolvers' modulo from dividing by zero.
		if (align != null && align <= 0) {
			state.errorMgr.addError(new AsmError("Invalid align value: "+align,parameters.getNameRange(param_align)));
			align = null;
		}
		segment.setAlign(align);
		segment.setIsVirtual(parameters.getBoolValue(param_virtual, false));
		
		segment.setOutPrg(parameters.getStringValue(param_outPrg, null));
		segment.setOutBin(parameters.getStringValue(param_outBin, null));
		
		
		

		// Start resolver:
		IStartResolver startResolver = SegmentManager.defaultStartResolver;
		// start wins when both start and startAfter are given. With neither, the SegmentManager
		// default stays.
		if (parameters.exist(param_start)) {
			startResolver = new ConstantStartResolver(parameters.getIntValue(param_start), segment.getAlign());
		}
		else if (parameters.exist(param_startAfter)) {
			String segmentName = parameters.getStringValue(param_startAfter);
			// The start depends on another segment's end, so it is computed when the resolver is
			// asked, not now.
			startResolver = new AfterSegmentStartResolver(segmentName, segment.getAlign(), idRange, state);
		}
		segment.setStartResolver(startResolver);

		
		return segment;
	}
	

	
	/**
	 * Reports missing required parameters. When a modifier must be declared, it also reports the
	 * modifier's non-optional parameters. An unknown or non-constant modifier, or a null parameter
	 * set, ends the check early.
	 */
	public static void addErrorIfNotExists(ParameterMap parameters,Set<String> requiredParameters, boolean mustDeclareModifier, EvaluationState state) {
		parameters.addErrorIfNotExist(requiredParameters, state);

		if (!mustDeclareModifier)
			return;
		
		// Passing false keeps a non-constant modify value from being reported here, since
		// createGeneralSegment reports it.
		String modifierConstant = getModifyConstant(parameters,state,false);
		if (modifierConstant == null)
			return;
		
		ISegmentModifier segmentModifier = state.namespaceMgr.getCurrentNamespace().getSegmentModifierPlugins().get(modifierConstant);
		if (segmentModifier == null)
			return;
		
		Set<String> nonOptionalParameters = segmentModifier.getDefinition().getNonOptionalParameters();
		if (nonOptionalParameters == null)
			return;
		
		parameters.addErrorIfNotExist(nonOptionalParameters, state);
	}



	/**
	 * Reports parameters outside validParameters. When a known modifier is declared, its full
	 * parameter list is also accepted.
	 */
	public static void addErrorForUnknownParameters(ParameterMap parameters, Set<String> validParameters, boolean mustDeclareModifier, EvaluationState state) {
		Set<String> allowedParameters = null;

		if (mustDeclareModifier) {
			String modifierConstant = getModifyConstant(parameters,state,false);
			ISegmentModifier segmentModifier = state.namespaceMgr.getCurrentNamespace().getSegmentModifierPlugins().get(modifierConstant);
			if (segmentModifier != null) {
				allowedParameters = segmentModifier.getDefinition().getAllParameters();
			}
		}

		if (allowedParameters == null) {
			parameters.addErrorsForUnknownParameters(validParameters, state);
		}
		else {
			final Set<String> modifierParameters = allowedParameters;
			// Accepts a name found in either set, so a modifier-only parameter passes here but
			// would be flagged by validParameters alone.
			parameters.addErrorsForUnknownParameters((s)-> {
				return validParameters.contains(s) || modifierParameters.contains(s);
			}, state);
		}
	}

	/**
	 * Returns a parameter's constant value, or null if it is absent or not constant. Only the
	 * non-constant case can add an error, and only when addError is true.
	 */
	private static Value getConstant(ParameterMap parameters, String key, EvaluationState state , boolean addError) {
		ExprNode node = parameters.getExpr(key);
		if (node == null)
			return null;
		
		Value val = node.GetConstantValue(state);
		if (val == null) {
			if (addError) {
				SourceRange range = parameters.getNameRange(key);
				state.errorMgr.addError(new AsmError("'"+key+"' must be a constant expression",range));
			}
		}
		
		return val;
	}



	private static String getModifyConstant(ParameterMap parameters, EvaluationState state, boolean addError) {
		Value modifierValue = getConstant(parameters,SegmentParser.param_modify,state,addError);
		if (modifierValue == null) {
			return null;
		}
		// The string form is the key into the namespace's modifier plugins.
		return modifierValue.getString(parameters.getNameRange(SegmentParser.param_modify));
	}
	
	
	
}
