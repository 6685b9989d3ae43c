/*
 * Plugin contract for macros: a definition, plus execution over parameter values that returns
 * bytes, with engine access.
 */
package garnemex.plugins.interf.macro;

import garnemex.plugins.interf.IPlugin;
import garnemex.plugins.interf.general.IEngine;
import garnemex.plugins.interf.general.IValue;

public interface IMacro extends IPlugin {

    MacroDefinition getDefinition();
    byte[] execute(IValue[] parameters, IEngine engine);

}
