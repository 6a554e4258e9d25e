/*
 * Declares destroy, which the wrappers use to free their rust-side object.
 */
package ch.admin.eid.didtoolbox

/**
 * @suppress
 */
interface Disposable {
    fun destroy()
}
