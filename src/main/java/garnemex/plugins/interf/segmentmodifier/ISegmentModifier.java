/*
 * Plugin contract that transforms a list of memory blocks into a new list, reading named
 * parameters from a map and using the engine, and describes its name and parameters through
 * getDefinition.
 */
package garnemex.plugins.interf.segmentmodifier;

import java.util.List;

import garnemex.plugins.interf.IPlugin;
import garnemex.plugins.interf.general.IEngine;
import garnemex.plugins.interf.general.IMemoryBlock;
import garnemex.plugins.interf.general.IParameterMap;

public interface ISegmentModifier extends IPlugin {

    SegmentModifierDefinition getDefinition();
    List<IMemoryBlock> execute(List<IMemoryBlock> segments, IParameterMap parameters, IEngine engine);

}
