/*
 * Plugin supplying a file's definition and a stream of its contents.
 */
package garnemex.plugins.interf.autoincludefile;

import java.io.InputStream;

import garnemex.plugins.interf.IPlugin;

public interface IAutoIncludeFile extends IPlugin
{
	AutoIncludeFileDefinition getDefinition();

	InputStream openStream();
}
