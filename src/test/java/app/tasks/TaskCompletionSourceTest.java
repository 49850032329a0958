/*
 * Checks that TaskCompletionSource.setException completes its task once, records the exception and
 * notifies listeners. It also checks that null is refused before anything changes.
 */
package app.tasks;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TaskCompletionSourceTest {
    private final TaskCompletionSource source = new TaskCompletionSource();
    private final List<Task> notified = new ArrayList<>();

    {
        // An instance initializer: JUnit builds a new test object for each test, so every test
        // gets a fresh source and an empty notified list.
        source.task.listeners.add(notified::add);
    }

    @Test
    public void setExceptionCompletesTheTaskAndNotifiesListeners() {
        Exception failure = new Exception("failed");
        source.setException(failure);
        assertTrue(source.task.complete);
        assertFalse(source.task.isSuccessful());
        assertSame(failure, source.task.exception);
        assertEquals(List.of(source.task), notified);
    }

    @Test
    public void secondSetExceptionChangesNothing() {
        Exception first = new Exception("first");
        source.setException(first);
        source.setException(new Exception("second"));
        assertSame(first, source.task.exception);
        assertEquals(1, notified.size());
    }

    @Test
    public void nullExceptionIsRefused() {
        assertThrows(NullPointerException.class, () -> source.setException(null));
        // The refusal must come before the task is touched, which leaves it incomplete and with no
        // listener called.
        assertFalse(source.task.complete);
        assertTrue(notified.isEmpty());
    }
}
