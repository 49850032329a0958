/*
 * Maps a Task to an arbitrary result object; CallbackDispatcher holds one.
 */
package app.tasks;

public interface ResultMapper {
    Object apply(Task task);
}
