/*
 * Wraps every method carrying @PerformanceLogging and, when the performance logging flag is
 * active, logs its wall-clock run time at info level.
 */
package ag.leonardo.iffc.common;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class PerformanceLoggingAspect {

	private static final Logger LOGGER = LogManager.getLogger(PerformanceLoggingAspect.class);
	
	@Around("execution(* *(..)) && @annotation(ag.leonardo.iffc.common.PerformanceLogging)")
	public Object logPerformance(ProceedingJoinPoint joinPoint) throws Throwable {
		// When the flag is off, the call goes straight through, with no timing and no log line.
		if (!FeatureFlagsContainer.ENABLE_PERFORMANCE_LOGGING.isActive()) {
			return joinPoint.proceed();
		}

		final String className = joinPoint.getSignature().getDeclaringType().getSimpleName();
		final String methodName = joinPoint.getSignature().getName();
		final long startTime = System.currentTimeMillis();
		try {
			return joinPoint.proceed();
		} finally {
			final long elapsedTime = System.currentTimeMillis() - startTime;
			// The supplier lambda defers building the string until Log4j knows info is enabled.
			LOGGER.info(() -> className + "." + methodName + " took " + elapsedTime + " ms to execute");
		}
	}
}
