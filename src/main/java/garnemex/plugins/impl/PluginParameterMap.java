/*
 * Adapts a parser ParameterMap to the plugin parameter interface, forwarding each query to the
 * wrapped map with the same name and default. Values read through getValue are wrapped together
 * with the range of the parameter's name, so later conversions on that value are given that range.
 */
package garnemex.plugins.impl;

import java.util.Set;

import garnemex.parsing.misc.ParameterMap;
import garnemex.plugins.interf.general.IParameterMap;
import garnemex.plugins.interf.general.ISourceRange;
import garnemex.plugins.interf.general.IValue;

public class PluginParameterMap implements IParameterMap
{
	private ParameterMap map;
	
	public PluginParameterMap(ParameterMap map)
	{
		this.map = map;
	}

	@Override
	public boolean exist(String parameterName)
	{
		return map.exist(parameterName);
	}

	@Override
	public IValue getValue(String parameterName)
	{
		// A new wrapper is built on every call, so two calls for the same name give distinct
		// objects.
		return new PluginValue(map.getValue(parameterName), map.getNameRange(parameterName));
	}

	@Override
	public Set<String> getParameterNames()
	{
		return map.getParameterNames();
	}

	/**
	 * Returns the range of the name, not of the value; it can be passed to the engine's error or
	 * addError.
	 */
	@Override
	public ISourceRange getSourceRange(String parameterName)
	{
		return map.getNameRange(parameterName);
	}

	@Override
	public String getStringValue(String parameterName, String defaultValue)
	{
		return map.getStringValue(parameterName, defaultValue);
	}

	@Override
	public boolean getBoolValue(String parameterName, boolean defaultValue)
	{
		return map.getBoolValue(parameterName, defaultValue);
	}

	@Override
	public int getIntValue(String parameterName, int defaultValue)
	{
		return map.getIntValue(parameterName, defaultValue);
	}

	@Override
	public <T extends Enum<?>> T getEnumValue(Class<T> clazz, String parameterName, T defaultValue)
	{
		return map.getEnumValue(clazz, parameterName, defaultValue);
	}
}
