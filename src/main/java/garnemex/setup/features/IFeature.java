/*
 * Read-only view of one documented feature, optionally nested under a parent feature.
 */
package garnemex.setup.features;

import java.util.List;

public interface IFeature {

	String getName();
	FeatureType getType();
	String getExample();
	String getDescription();
    List<IFeatureParameter> getParameters();
	IFeature getParent();
}
