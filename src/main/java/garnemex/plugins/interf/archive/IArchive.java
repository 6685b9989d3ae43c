/*
 * Plugin that bundles other plugins, handing them out as one list.
 */
package garnemex.plugins.interf.archive;

import java.util.List;

import garnemex.plugins.interf.IPlugin;

public interface IArchive extends IPlugin
{
	List<IPlugin> getPluginObjects();
}
