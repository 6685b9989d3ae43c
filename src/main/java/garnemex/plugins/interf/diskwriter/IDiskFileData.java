/*
 * Data for one file on a disk: its parameters and the memory blocks it holds.
 */
package garnemex.plugins.interf.diskwriter;

import java.util.List;

import garnemex.plugins.interf.general.IMemoryBlock;
import garnemex.plugins.interf.general.IParameterMap;

public interface IDiskFileData
{
	IParameterMap getParameters();
	List<IMemoryBlock> getMemoryBlocks();
}
