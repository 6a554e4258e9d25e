/*
 * Registers a cleanup task per object and returns a Cleanable that runs it on demand.
 */
package ch.admin.eid.didtoolbox

/** @suppress */
public interface UniffiCleaner {
    public interface Cleanable {
        public fun clean()
    }

    public fun register(value: Any, cleanUpTask: Runnable): Cleanable

    public companion object
}
