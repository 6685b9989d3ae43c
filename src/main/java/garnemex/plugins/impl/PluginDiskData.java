/*
 * Holds the disk-level parameters and the list of files that a disk writer plugin receives,
 * returning both exactly as passed to the constructor without copying or checking them.
 */
package garnemex.plugins.impl;

import java.util.List;

import garnemex.plugins.interf.diskwriter.IDiskData;
import garnemex.plugins.interf.diskwriter.IDiskFileData;
import garnemex.plugins.interf.general.IParameterMap;

public class PluginDiskData implements IDiskData
{
	private IParameterMap parameters;
	private List<IDiskFileData> files;
	
	public PluginDiskData(IParameterMap parameters, List<IDiskFileData> files)
	{
		this.parameters = parameters;
		this.files = files;
	}

	@Override
	public IParameterMap getParameters()
	{
		return parameters;
	}

	@Override
	public List<IDiskFileData> getFiles()
	{
		return files;
	}
}
