/*
 * Plugin contract that turns a list of memory blocks and positional parameter values into a byte
 * array, using the engine for services, and describes itself through a definition.
 */
package garnemex.plugins.interf.modifier;

import java.util.List;

import garnemex.plugins.interf.IPlugin;
import garnemex.plugins.interf.general.IEngine;
import garnemex.plugins.interf.general.IMemoryBlock;
import garnemex.plugins.interf.general.IValue;

public interface IModifier extends IPlugin {

    ModifierDefinition getDefinition();
    byte[] execute(List<IMemoryBlock> data, IValue[] parameters, IEngine engine);

}
