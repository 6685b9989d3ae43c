/*
 * Describes a disk writer by name and by four sets of parameter names, splitting disk-level from
 * file-level parameters and all accepted names from those that must be given. Each set starts
 * empty rather than null, so callers can read or add to it without a null check; setters replace
 * the set, and getters return it directly rather than a copy.
 */
package garnemex.plugins.interf.diskwriter;

import java.util.HashSet;
import java.util.Set;

public class DiskWriterDefinition
{
	private String name;
	private Set<String> allDiskParameters = new HashSet<String>();
	private Set<String> nonOptionalDiskParameters = new HashSet<String>();
	private Set<String> allFileParameters = new HashSet<String>();
	private Set<String> nonOptionalFileParameters = new HashSet<String>();

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Returns the live set, so adding names to it changes this definition.
	 */
	public Set<String> getAllDiskParameters()
	{
		return allDiskParameters;
	}

	public void setAllDiskParameters(Set<String> allDiskParameters)
	{
		this.allDiskParameters = allDiskParameters;
	}

	public Set<String> getNonOptionalDiskParameters()
	{
		return nonOptionalDiskParameters;
	}

	public void setNonOptionalDiskParameters(Set<String> nonOptionalDiskParameters)
	{
		this.nonOptionalDiskParameters = nonOptionalDiskParameters;
	}

	public Set<String> getAllFileParameters()
	{
		return allFileParameters;
	}

	public void setAllFileParameters(Set<String> allFileParameters)
	{
		this.allFileParameters = allFileParameters;
	}

	public Set<String> getNonOptionalFileParameters()
	{
		return nonOptionalFileParameters;
	}

	public void setNonOptionalFileParameters(Set<String> nonOptionalFileParameters)
	{
		this.nonOptionalFileParameters = nonOptionalFileParameters;
	}
	
}
