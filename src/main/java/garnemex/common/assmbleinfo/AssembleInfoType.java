/*
 * Lists the assemble-info kinds that can be requested, each with an output name and a category.
 * The three meta kinds stand for groups of the others and are expanded by
 * AssembleInfoTypePool.add.
 */
package garnemex.common.assmbleinfo;

public enum AssembleInfoType {
	
	// Meta-wise:
	all("all",AssembleInfoTypeCategory.meta),
	allPredefined("allPredefined",AssembleInfoTypeCategory.meta),
	allSourceSpecific("allSourceSpecific",AssembleInfoTypeCategory.meta),
	
	// Predefined: 
	version("version",AssembleInfoTypeCategory.predefined),
	libraries("libraries",AssembleInfoTypeCategory.predefined),
	directives("directives",AssembleInfoTypeCategory.predefined),
	/**
	 * The name differs from the constant. Parsing uses valueOf, so a request must say
	 * preprocessorDirectives, while getName and toString give ppdirectives.
	 */
	preprocessorDirectives("ppdirectives",AssembleInfoTypeCategory.predefined),
	
	// Source specific: 
	files("files",AssembleInfoTypeCategory.sourceSpecific),
	syntax("syntax",AssembleInfoTypeCategory.sourceSpecific),
	errors("errors",AssembleInfoTypeCategory.sourceSpecific);

	
	
	private String name;
	private AssembleInfoTypeCategory  category;

	private AssembleInfoType(String name, AssembleInfoTypeCategory category) {
		this.name = name;
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public AssembleInfoTypeCategory getCategory() {
		return category;
	}

	/**
	 * Returns the output name rather than the constant name, so string concatenation shows names
	 * such as ppdirectives.
	 */
	public String toString() {
		return getName();
	}
}
