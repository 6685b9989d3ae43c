/*
 * Plugin that describes its parameters and writes disk data using the engine's services.
 */
package garnemex.plugins.interf.diskwriter;

import garnemex.plugins.interf.IPlugin;
import garnemex.plugins.interf.general.IEngine;

public interface IDiskWriter extends IPlugin
{
	DiskWriterDefinition getDefinition();
	void execute(IDiskData data, IEngine engine);
}
