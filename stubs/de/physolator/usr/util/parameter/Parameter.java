// Stand-in for the host framework's annotation of a view setting, read from the system property
// "path.field" before the view is drawn.
package de.physolator.usr.util.parameter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Parameter {
	String path();
}
