/*
 * Carries one file's parameters and its memory blocks for a disk writer plugin; instances sit in
 * the list returned by getFiles of the disk data, and both values come back exactly as passed in.
 */
package garnemex.plugins.impl;

import java.util.List;

import garnemex.plugins.interf.diskwriter.IDiskFileData;
import garnemex.plugins.interf.general.IMemoryBlock;
import garnemex.plugins.interf.general.IParameterMap;

public class PluginFileData implements IDiskFileData
{
	private PluginParameterMap parameters;
	private List<IMemoryBlock> memoryBlocks;
	
	public PluginFileData(PluginParameterMap parameters, List<IMemoryBlock> memoryBlocks)
	{
		this.parameters = parameters;
		this.memoryBlocks = memoryBlocks;
	}

	@Override
	public IParameterMap getParameters()
	{
		return parameters;
	}

	@Override
	public List<IMemoryBlock> getMemoryBlocks()
	{
		return memoryBlocks;
	}
}
