/*
 * Describes a file packaged as a resource beside a given class, and opens it through that class's
 * resource lookup.
 */
package garnemex.plugins.interf.autoincludefile;

import java.io.InputStream;

public class AutoIncludeFile implements IAutoIncludeFile
{
	private Class<? extends Object> classFromJar;
	private AutoIncludeFileDefinition definition;
	
	public AutoIncludeFile(String jarName, Class<? extends Object> classFromJar, String filePath)
	{
		this.classFromJar = classFromJar;
		
		this.definition = new AutoIncludeFileDefinition();
		definition.setFilePath(filePath);
		definition.setJarName(jarName);
	}

	@Override
	public AutoIncludeFileDefinition getDefinition()
	{
		return definition;
	}

	/**
	 * Resolves the path relative to the package of classFromJar unless it starts with a slash, and
	 * returns null when no such resource exists.
	 */
	@Override
	public InputStream openStream()
	{
		return classFromJar.getResourceAsStream(definition.getFilePath());
	}
}
