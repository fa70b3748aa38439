package net.zalnemex.bulb.androidstandard.ui.autoFillValue;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * annotation for set activity's '{@link RelationToRootMap#path()} path' relation to the RootMap path
 * and set the 'value' to root map.
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RelationToRootMap {
	// Key in the root map. It is used whole and not split on dots, and its case does not matter
	// once getRootMap has wrapped the map.
	public String path();
}
