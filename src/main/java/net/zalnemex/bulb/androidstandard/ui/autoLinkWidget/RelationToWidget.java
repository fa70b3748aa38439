package net.zalnemex.bulb.androidstandard.ui.autoLinkWidget;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * annotation for variable
 * set activity's variable of property relation to the UI object.
 *
 */
@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RelationToWidget {
	// View id that AutoLinkWidget looks up on the activity with findViewById. Only a field whose
	// type matches the view is set.
	int id();
}
