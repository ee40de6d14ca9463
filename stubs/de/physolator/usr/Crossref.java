// Stand-in for the host framework's annotation: a reference to state owned elsewhere, not walked.
package de.physolator.usr;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Crossref {
}
