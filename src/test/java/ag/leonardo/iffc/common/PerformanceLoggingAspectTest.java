/*
 * Captures what the performance logging writes during a licence start. With the logging flag
 * unset, nothing may be timed; once its system property is set, a duration line must appear.
 */
package ag.leonardo.iffc.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ag.leonardo.iffc.license.LeonardoLicenseFacade;

import java.io.StringWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.junit.jupiter.api.Test;

class PerformanceLoggingAspectTest
{
    @Test
    void marksTheTimeOfTheLicenceStartInTheLogWhenEnabled()
    {
        Logger lLogger = (Logger) LogManager.getLogger(PerformanceLoggingAspect.class);
        StringWriter lLog = new StringWriter();
        // The pattern %m%n keeps only the message text, so the regex below matches it without
        // timestamps or levels.
        WriterAppender lAppender = WriterAppender.newBuilder().setName("test").setTarget(lLog)
                .setLayout(PatternLayout.newBuilder().withPattern("%m%n").build()).build();
        // A log4j appender must be started before it accepts events.
        lAppender.start();
        lLogger.addAppender(lAppender);
        try
        {
            LeonardoLicenseFacade.start();
            assertFalse(lLog.toString().contains("took"), lLog.toString());

            System.setProperty(FeatureFlagsContainer.PROPERTY_ENABLE_PERFORMANCE_LOGGING, "true");
            LeonardoLicenseFacade.start();
            // (?s) lets .* span the line breaks of earlier log lines; \d+ accepts any duration.
            assertTrue(lLog.toString().matches("(?s).*LeonardoLicenseFacade\\.yieldStartResult took \\d+ ms to execute.*"),
                    lLog.toString());
        }
        finally
        {
            // Both are undone in finally so the flag and the extra appender don't reach other
            // tests.
            System.clearProperty(FeatureFlagsContainer.PROPERTY_ENABLE_PERFORMANCE_LOGGING);
            lLogger.removeAppender(lAppender);
        }
    }
}
