/*
 * Maps each key to a list of values, creating the list on the first add for that key; get returns
 * null for a key never added.
 */
package garnemex.nonasm.tools.collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiEntryMap<Key, Value>
{
	private Map<Key, List<Value>> map;
	
	public MultiEntryMap()
	{
		map = new HashMap<>();
	}
	
	public Set<Key> keySet() {
		return map.keySet();
	}
	
	public List<Value> get(Key key) {
		return map.get(key);
	}
	
	
	
	public void add(Key key, Value value)
	{
		List<Value> currentList = map.get(key);
		if(currentList==null){
			currentList = new ArrayList<Value>();
			map.put(key, currentList);
		}
		currentList.add(value);
	}
}
