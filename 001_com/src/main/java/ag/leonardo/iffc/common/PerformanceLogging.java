/*
 * Runtime-retained method marker that selects which calls PerformanceLoggingAspect times and logs.
 */
package ag.leonardo.iffc.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PerformanceLogging {
}
