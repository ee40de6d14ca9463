// Stand-in for the host framework's variable annotation: a field the engine integrates or shows.
package de.physolator.usr;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface V {
	/** Name of the field in the same object that holds this variable's time derivative. */
	String derivative() default "";

	String unit() default "";
}
