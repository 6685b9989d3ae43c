/*
 * Collects a directive's named parameter expressions, each stored with the source range of its
 * name. It reports duplicate, unknown, missing and mutually exclusive parameters to the error
 * manager. evaluateAllParameters fills a cache of values. getValue and the typed getters read that
 * cache, so they need it to have run first. The typed getters return the given default only when
 * the parameter is absent.
 */
package garnemex.parsing.misc;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.nonasm.tools.EnumUtil;
import garnemex.nonasm.tools.tuples.Pair;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ParameterMap
{
	private SourceRange range;
	/**
	 * Maps each name to the range of its name token and its expression; since this is a HashMap,
	 * the error loops visit names in no fixed order.
	 */
	private Map<String, Pair<SourceRange, ExprNode>> parameters = new HashMap<>();
	/**
	 * Filled only by evaluateAllParameters; evaluate(String) does not store its result here.
	 */
	private Map<String, Value> evaluatedValues = new HashMap<>();
	
	public ParameterMap(SourceRange range)
	{
		this.range = range;
	}
	
	
	public boolean addParameter(String name, SourceRange idRange, ExprNode expr, EvaluationState state)
	{
		// The first definition is kept; a duplicate is reported at its own name range and dropped.
		if (parameters.containsKey(name))
		{
			state.errorMgr.addError(new AsmError("Duplicate parameter", idRange));
			return false;
		}
		
		parameters.put(name, new Pair<>(idRange, expr));
		return true;
	}

	public SourceRange getRange()
	{
		return range;
	}
	
	public boolean exist(String name)
	{
		return parameters.containsKey(name);
	}
	
	public ExprNode getExpr(String name)
	{
		Pair<SourceRange, ExprNode> pair = parameters.get(name);
		return pair == null ? null : pair.getB();
	}
	
	public SourceRange getNameRange(String name)
	{
		Pair<SourceRange, ExprNode> pair = parameters.get(name);
		return pair == null ? null :  pair.getA();
	}
	
	public Set<String> getParameterNames()
	{
		// Returns the map's live key view rather than a copy.
		return parameters.keySet();
	}
	
	public void addErrorsForUnknownParameters(Set<String> knownParamaters, EvaluationState state)
	{
		for(String paramName : parameters.keySet())
		{
			if (!knownParamaters.contains(paramName))
				state.errorMgr.addError(new AsmError("Unknown parameter", getNameRange(paramName)));
		}
	}
	
	public void addErrorsForUnknownParameters(Predicate<String> paramPredicate, EvaluationState state)
	{
		for(String paramName : parameters.keySet())
		{
			if (!paramPredicate.test(paramName))
				state.errorMgr.addError(new AsmError("Unknown parameter", getNameRange(paramName)));
		}
	}
	
	/**
	 * Every listed name found after the first one met reports an error; e.g. if a, b and c are
	 * listed and all present, two errors result. Which of them counts as first depends on hash
	 * order, not source order.
	 */
	public void addErrorsForMutualExclusiveParameres(EvaluationState state, String ... names)
	{
		String existingName = null;
		for(String name : parameters.keySet())
		{
			boolean isOnList = false;
			for(int i=0;i<names.length;i++)
			{
				if (name.equals(names[i]))
				{
					isOnList = true;
					break;
				}
			}
			
			if (!isOnList)
				continue;
			
			if (existingName == null)
			{
				existingName = name;
			}
			else
			{
				state.errorMgr.addError(
						new AsmError(
								"Can't define this parameter when '" + existingName + "' is defined",  
								getNameRange(name)));
			}
		}
	}
	
	public void addErrorIfNotExist(String name, EvaluationState state)
	{
		// No name range exists for an absent parameter, so the error points at the whole
		// directive.
		if (!exist(name))
			state.errorMgr.addError(new AsmError("Paremter '" + name + "' is missing.", range));
	}
	
	public void addErrorIfNotExist(Collection<String> names, EvaluationState state)
	{
		for(String name : names)
			addErrorIfNotExist(name, state);
	}
	
	public void executePrepass(EvaluationState state)
	{
		for(Pair<SourceRange, ExprNode> pair : parameters.values())
			pair.getB().executePrepass(state);
	}

	/**
	 * Only names that have a cached value are checked; absent or unevaluated names count as valid.
	 */
	public boolean anyInvalidValues(Set<String> paramaterNames)
	{
		for(String paramName : paramaterNames)
		{
			Value value = evaluatedValues.get(paramName);
			if (value != null && value.isInvalid())
				return true;
		}
		
		return false;
	}
	
	public boolean anyInvalidValues()
	{
		for(Value value : evaluatedValues.values())
		{
			if (value.isInvalid())
				return true;
		}
		
		return false;
	}
	
	
	
	
	/**
	 * Evaluates on demand and returns null for an absent name; the result is not cached.
	 */
	public Value evaluate(String name, EvaluationState state)
	{
		return !exist(name) ? null : getExpr(name).evaluate(state);
	}
	
	
	/**
	 * Keeps going after an invalid value so that every parameter gets cached, and returns true if
	 * any value was invalid.
	 */
	public boolean evaluateAllParameters(EvaluationState state)
	{
		boolean invalid = false;
		
		for(Map.Entry<String, Pair<SourceRange, ExprNode>> entry : parameters.entrySet())
		{
			Value value = entry.getValue().getB().evaluate(state);
			evaluatedValues.put(entry.getKey(), value);
			
			invalid |= value.isInvalid();
		}
		
		return invalid;
	}
	
	public Value getValue(String paramName)
	{
		return evaluatedValues.get(paramName);
	}

	public String getStringValue(String paramName)
	{
		return getStringValue(paramName, null);
	}
	
	/**
	 * A present parameter is converted using its name range, so conversion errors point at the
	 * parameter name.
	 */
	public String getStringValue(String paramName, String defaultValue)
	{
		if (!exist(paramName))
			return defaultValue;
		
		return getValue(paramName).getString(getNameRange(paramName));
	}
	
	public boolean getBoolValue(String paramName, boolean defaultValue)
	{
		if (!exist(paramName))
			return defaultValue;
		
		return getValue(paramName).getBoolean(getNameRange(paramName));
	}
	
	/**
	 * Has no default, so the parameter must exist and must already be evaluated.
	 */
	public int getIntValue(String paramName)
	{
		return getValue(paramName).getInt(getNameRange(paramName));
	}
	
	public int getIntValue(String paramName, int defaultValue)
	{
		if (!exist(paramName))
			return defaultValue;
		
		return getValue(paramName).getInt(getNameRange(paramName));
	}
	
	/**
	 * Unlike the int overload, this one allows null as the default.
	 */
	public Integer getIntegerValue(String paramName, Integer defaultValue)
	{
		if (!exist(paramName))
			return defaultValue;
		
		return getValue(paramName).getInt(getNameRange(paramName));
	}
	
	/**
	 * If the parameter is present but its string matches no constant, this throws instead of
	 * returning the default.
	 */
	public <T extends Enum<?>> T getEnumValue(Class<T> cls, String paramName, T defaultValue)
	{
		if (!exist(paramName))
			return defaultValue;
		
		String value = getStringValue(paramName);
		T result = EnumUtil.get(cls, value);
		if (result == null)
			throwParameterException(paramName, "Unknown litteral '" + value + "'");
		
		return result;
	}
	
	/**
	 * The method declares no throws clause, so AsmErrorException must be unchecked; the error is
	 * located at the parameter's name range.
	 */
	public void throwParameterException(String paramaName, String message)
	{
		throw new AsmErrorException(message, getNameRange(paramaName));
	}
}
