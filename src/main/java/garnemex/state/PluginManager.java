/*
 * Sorts plugin objects by the interfaces they implement and files each into the matching registry.
 * Macros, modifiers and segment modifiers go into the system namespace's maps keyed by definition
 * name, disk writers go to the C64 output manager, and auto-include plugins go into a local list.
 * Archives are unpacked recursively, so their contents register the same way.
 */
package garnemex.state;

import java.util.ArrayList;
import java.util.List;

import garnemex.plugins.interf.archive.IArchive;
import garnemex.plugins.interf.autoincludefile.IAutoIncludeFile;
import garnemex.plugins.interf.diskwriter.IDiskWriter;
import garnemex.plugins.interf.macro.IMacro;
import garnemex.plugins.interf.modifier.IModifier;
import garnemex.plugins.interf.segmentmodifier.ISegmentModifier;
import garnemex.state.namespace.Namespace;

/**
 * Class managing plugins and user plugins.
 */
public class PluginManager {

	private EvaluationState state;
	
	private List<IAutoIncludeFile> autoIncludeFiles = new ArrayList<IAutoIncludeFile>();

	public PluginManager(EvaluationState state) {
		this.state = state;
	}
	
	/** Return all plugins which is used for auto including files */
	public List<IAutoIncludeFile> getAutoIncludeFiles() { return autoIncludeFiles; }
	
	
	/** Find out what types of plugin 'plugin' is and enter it in the appropiate lists in state. */
	public void registerPlugin(Object plugin) {
		// Set by any matching interface; a warning is logged only when none matched, and no error
		// is thrown.
		boolean recognized = false;
		Namespace systemNamespace = state.namespaceMgr.getSystemNamespace();
		
		// Checks do not stop after a match, so an object implementing several interfaces is
		// registered under each of them.
		if (plugin instanceof IArchive) {
			for (Object pluginObject : ((IArchive) plugin).getPluginObjects()) {
				registerPlugin(pluginObject);
			}
			recognized = true;
		}
		
		if (plugin instanceof IMacro) {
			IMacro macro = (IMacro) plugin;
			systemNamespace.getMacroPlugins().put(macro.getDefinition().getName(), macro);
			recognized  = true;
		}

		if (plugin instanceof IModifier) {
			IModifier modifier = (IModifier) plugin;
			systemNamespace.getModifierPlugins().put(modifier.getDefinition().getName(), modifier);
			recognized  = true;
		}

		if (plugin instanceof ISegmentModifier) {
			ISegmentModifier modifier = (ISegmentModifier) plugin;
			systemNamespace.getSegmentModifierPlugins().put(modifier.getDefinition().getName(), modifier);
			recognized  = true;
		}
		
		if (plugin instanceof IDiskWriter) {
			IDiskWriter writer = (IDiskWriter) plugin;
			// addDiskWriter keeps the first writer for a name and returns false for a duplicate;
			// that result is ignored here.
			state.c64OutputMgr.addDiskWriter(writer.getDefinition().getName(), writer);
			recognized  = true;
		}
		

		if (plugin instanceof IAutoIncludeFile) {
			IAutoIncludeFile autoInclude = (IAutoIncludeFile) plugin;
			autoIncludeFiles.add(autoInclude);
			recognized  = true;
		}
		
		
		
		
		if (!recognized) {
			state.log.println("Warning: The following object registered as a user-plugin but don't implements any plugin interfaces : "+plugin.getClass().getName());
		}
		
		
	}
	
	
}
