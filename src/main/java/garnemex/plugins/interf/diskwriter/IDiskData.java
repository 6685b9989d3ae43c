/*
 * Input a disk writer receives: disk parameters plus its files' data.
 */
package garnemex.plugins.interf.diskwriter;

import java.util.List;

import garnemex.plugins.interf.general.IParameterMap;

public interface IDiskData
{
	IParameterMap getParameters();
	List<IDiskFileData> getFiles();
}
