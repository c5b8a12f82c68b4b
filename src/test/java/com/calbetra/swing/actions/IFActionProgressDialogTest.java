/*
 * Checks that IFActionProgressDialog runs an action handler and gives back its result or its
 * error, also when the action ends before the dialog has shown. A test application is made once on
 * the event thread. handler() builds actions that sleep a given time and then return a result or
 * throw, and onEventThread() runs a call there with a time limit, so a dialog that hangs fails the
 * test instead of blocking it.
 */
package com.calbetra.swing.actions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Frame;
import java.awt.Image;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.calbetra.fk.api.action.ActionResult;
import com.calbetra.fk.api.handling.action.ActionHandler;
import com.calbetra.core.TestApplication;

class IFActionProgressDialogTest {

    @BeforeAll
    static void startApplication() throws Exception {
        SwingUtilities.invokeAndWait(TestApplication::get);
    }

    /**
     * Queues the call with invokeLater and waits at most 10 seconds, so a dialog that never
     * returns ends in a TimeoutException; a failure of the call is thrown unwrapped from the
     * ExecutionException of java.util.concurrent.
     */
    private static <T> T onEventThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeLater(task);
        try {
            return task.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * error wins over result: when it is not null it is thrown after the pause and result is never
     * returned.
     */
    private static ActionHandler handler(long millis, ActionResult result,
            com.calbetra.fk.api.action.ExecutionException error) {
        return new ActionHandler() {
            @Override
            public ActionResult run() throws com.calbetra.fk.api.action.ExecutionException {
                pause(millis);
                if (error != null) {
                    throw error;
                }
                return result;
            }

            @Override
            public void done() {
            }

            @Override
            public String getName() {
                return "long";
            }

            @Override
            public boolean canRun() {
                return true;
            }

            @Override
            public String getMessageKey() {
                return "searchrunning.title";
            }
        };
    }

    @Test
    void longActionRunsBehindTheDialogAndGivesItsResult() throws Exception {
        ActionResult done = ActionResult.done();
        IFActionProgressDialog[] dialog = new IFActionProgressDialog[1];
        ActionResult result = onEventThread(() -> {
            dialog[0] = new IFActionProgressDialog((Frame) null);
            // runAction is called on the event thread and returns the handler's result only after
            // the 400 ms action, which the test expects to leave the dialog disposed.
            return dialog[0].runAction(handler(400, done, null));
        });
        assertSame(done, result);
        assertFalse(dialog[0].isDisplayable());
    }

    @Test
    void actionEndingBeforeTheDialogShowsDoesNotHang() throws Exception {
        // The dialog is slow to show (its window icon comes late), so the action is over first.
        new TestApplication() {
            @Override
            public Image getIconImage() {
                pause(500);
                return super.getIconImage();
            }
        };
        try {
            ActionResult done = ActionResult.done();
            FutureTask<ActionResult> run = new FutureTask<>(
                () -> new IFActionProgressDialog((Frame) null).runAction(handler(0, done, null)));
            // runAction is called from a thread of its own, not the event thread, and the 10
            // second wait turns a hang into a failure.
            new Thread(run).start();
            assertSame(done, run.get(10, TimeUnit.SECONDS));
        } finally {
            // Repeats the class setup's step on the event thread once the test is over, whatever
            // its outcome.
            SwingUtilities.invokeAndWait(TestApplication::get);
        }
    }

    @Test
    void errorOfTheActionIsThrownAgain() {
        // Two exceptions share the name ExecutionException: the action's own type, thrown by the
        // handler, and the one FutureTask wraps it in, which onEventThread removes, so the very
        // same instance is expected back.
        com.calbetra.fk.api.action.ExecutionException error = new com.calbetra.fk.api.action.ExecutionException("failed");
        com.calbetra.fk.api.action.ExecutionException thrown = assertThrows(com.calbetra.fk.api.action.ExecutionException.class,
            () -> onEventThread(() -> new IFActionProgressDialog((Frame) null).runAction(handler(50, null, error))));
        assertSame(error, thrown);
    }
}
