/*
 * Holds the set of requested assemble-info types, built from '|'-separated text. Meta types are
 * expanded when added, so the set holds only concrete types, and those are what includes checks.
 */
package garnemex.common.assmbleinfo;

import java.util.HashSet;
import java.util.Set;

public class AssembleInfoTypePool {

	private Set<AssembleInfoType> types = new HashSet<AssembleInfoType>();
	
	public boolean includes(AssembleInfoType type) {
		return types.contains(type);
	}
	
	/**
	 * Each piece must match a constant name exactly, so "version|syntax" adds two types. An
	 * unknown or empty piece, as in "a||b", throws with that piece in the message.
	 */
	public void parseAndAdd(String typesStr) {
		for (String typeStr : typesStr.split("\\|")) {
			try {
				AssembleInfoType type = AssembleInfoType.valueOf(typeStr);
				add(type);
			} catch (Exception e) {
				throw new RuntimeException("Invalid asminfo type: "+typeStr);
			}
		}
	}

	public boolean isEmpty() {
		return types.isEmpty();
	}

	/**
	 * Adding a type twice has no effect because the set ignores duplicates. For example, "all"
	 * adds version, libraries, directives, preprocessorDirectives, files, syntax and errors.
	 */
	public void add(AssembleInfoType type) {
		if (type.getCategory() != AssembleInfoTypeCategory.meta) {
			types.add(type);
			return;
		} else {
			if (type == AssembleInfoType.all) {
				for (AssembleInfoType t : AssembleInfoType.values()) {
					if (t.getCategory() != AssembleInfoTypeCategory.meta) {
						types.add(t);
					}
				}
			}
			else if (type == AssembleInfoType.allPredefined) {
				for (AssembleInfoType t : AssembleInfoType.values()) {
					if (t.getCategory() == AssembleInfoTypeCategory.predefined) {
						types.add(t);
					}
				}
			}
			else if (type == AssembleInfoType.allSourceSpecific) {
				for (AssembleInfoType t : AssembleInfoType.values()) {
					if (t.getCategory() == AssembleInfoTypeCategory.sourceSpecific) {
						types.add(t);
					}
				}
			} else {
				throw new RuntimeException("Unknow metatype:"+type);
			}
		}
	}
}
