/*
 * Holds one documented feature's fixed name, type, example text and description, plus an optional
 * parent and a parameter list that grows through chained addParameter calls.
 */
package garnemex.setup.features;

import java.util.ArrayList;
import java.util.List;

public class Feature implements IFeature {

	private String 		    name;
	private String 		    example;
	private FeatureType     type;
	private String          description;
	private List<IFeatureParameter> parameters=new ArrayList<>();
	private IFeature parent;

	public Feature(String name, FeatureType type, String example, String description) {
		// Delegates with a null parent, which marks a top-level feature.
		this(name,type, example, description, null);
	}


	public Feature(String name, FeatureType type,String example, String description, IFeature parent) {
		this.name=name;
		this.type = type;
		this.example=example;
		this.description=description;
		this.parent=parent;
	}

	/**
	 * Appends without checking for null or duplicates and returns this, so calls can be chained.
	 */
	public Feature addParameter(IFeatureParameter parameter) {
		parameters.add(parameter);
		return this;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getExample() {
		return example;
	}
	
	@Override
	public FeatureType getType() {
		return type;
	}


	@Override
	public String getDescription() {
		return description;
	}


	/**
	 * Returns the internal list itself, so changes made through it show up in this feature.
	 */
	@Override
	public List<IFeatureParameter> getParameters() {
		return parameters;
	}


	@Override
	public IFeature getParent() {
		return parent;
	}


}
