package garnemex.pass.function.table;

import java.util.HashMap;
import java.util.Map;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.IFunction;

/**
 * Functions are keyed by name, then by argument count. A null count is stored under -1 and matches
 * any call that has no exact entry.
 */
public class StdFunctionTable extends FunctionTable
{
	private Map<String, Map<Integer, IFunction>> functionMap = new HashMap<String, Map<Integer, IFunction>>();
	private static Integer anyNoOfArguments = -1;

	public StdFunctionTable()
	{
	}

	public StdFunctionTable(StdFunctionTable source)
	{
		// Each per-name map is copied too, so adding to an existing name in either table leaves
		// the other unchanged.
		for(Map.Entry<String, Map<Integer, IFunction>> entry : source.functionMap.entrySet())
			functionMap.put(entry.getKey(), new HashMap<Integer, IFunction>(entry.getValue()));
	}

	@Override
	public AsmError add(IFunction function, boolean replace, SourceRange range)
	{
		//Get the name
		String name = function.getName();

		//Get the map for the this function name
		Map<Integer, IFunction> functions = functionMap.get(name);
		// The inner map is created and stored before the duplicate check, so a rejected add still
		// leaves an empty map for the name.
		if(functions == null)
		{
			functions = new HashMap<Integer, IFunction>();
			functionMap.put(name, functions);
		}

		//Get no of arguments
		Integer noOfArguments = (function.getNoOfArguments() == null ? anyNoOfArguments : function.getNoOfArguments());

		//Check for already existing
		if(functions.containsKey(noOfArguments) && !replace)
			return new AsmError("The function '" + name + "' is already defined.", range);

		//All ok, add
		functions.put(noOfArguments, function);

		return null;
	}

	@Override
	public IFunction get(String name, int numberOfArguments)
	{
		Map<Integer, IFunction> functions;

		//Get the map for the this function name
		functions = functionMap.get(name);
		if(functions == null)
			return null;

		// An exact argument count takes priority over a variable-argument entry of the same name.
		IFunction func = functions.get(numberOfArguments);
		if(func == null)
			func = functions.get(anyNoOfArguments);

		if(func == null)
			return null;

		return func;
	}

	@Override
	public IFunction getOrError(String name, int numberOfArguments, SourceRange range)
	{
		Map<Integer, IFunction> functions;

		//Get the map for the this function name
		functions = functionMap.get(name);
		if(functions == null)
			throw new AsmErrorException("Unknown function : " + name, range);

		// Same lookup order as get, but the error tells an unknown name apart from a wrong
		// argument count.
		IFunction f = functions.get(numberOfArguments);
		if(f == null)
			f = functions.get(anyNoOfArguments);

		if(f == null)
			throw new AsmErrorException("Invalid number of arguments : " + name, range);

		return f;
	}
}
