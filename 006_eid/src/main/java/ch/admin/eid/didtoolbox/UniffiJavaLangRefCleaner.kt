package ch.admin.eid.didtoolbox

// The cleaner behind UniffiCleaner: java.lang.ref.Cleaner, which runs a registered task once its
// object has become phantom reachable, or at once when the task is cleaned by hand.
private class JavaLangRefCleaner : UniffiCleaner {
    val cleaner = java.lang.ref.Cleaner.create()

    override fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(cleaner.register(value, cleanUpTask))
}

private class JavaLangRefCleanable(
    val cleanable: java.lang.ref.Cleaner.Cleanable
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}

internal fun UniffiCleaner.Companion.create(): UniffiCleaner = JavaLangRefCleaner()
