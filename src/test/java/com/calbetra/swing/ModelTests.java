/*
 * Gives the model-bound Swing tests two shared steps: starting the kernel, and running code on the
 * event thread so that its exceptions fail the calling test.
 */
package com.calbetra.swing;

import com.calbetra.core.kernel.KernelLoader;
import com.calbetra.fk.api.KernelConfig;
import com.calbetra.fk.api.KernelOption;

import java.util.Collections;
import java.util.Properties;

import javax.swing.SwingUtilities;

/**
 * What the tests of the model-bound Swing code share: the shipped kernel, and steps run on the
 * event thread with their failure thrown in the test.
 */
public final class ModelTests {

  public interface Step {
    void run() throws Exception;
  }

  private ModelTests() {
  }

  /**
   * The order is needed: settings are read, the kernel versions they list, split on spaces, are
   * loaded, and only then is the kernel started, with debugging off.
   */
  public static void startKernel() throws Exception {
    Properties settings = KernelConfig.loadProperties();
    KernelConfig.initialize();
    KernelLoader.load(settings.getProperty("kernel.versions").split(" "));
    KernelConfig.start(settings, Collections.singletonMap(KernelOption.DEBUG, Boolean.FALSE));
  }

  /**
   * Must be called off the event thread, where invokeAndWait refuses to run; exceptions are thrown
   * again here, while errors such as failed assertions come back wrapped by invokeAndWait.
   */
  public static void onEventThread(Step step) throws Exception {
    Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        step.run();
      } catch (Exception e) {
        failure[0] = e;
      }
    });
    if (failure[0] != null) {
      throw failure[0];
    }
  }
}
