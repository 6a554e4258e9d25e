/*
 * A JNA struct: a 4-byte Int, then the call status embedded inline, in the order FieldOrder gives.
 * Its UniffiByValue subclass makes JNA pass the struct by value rather than by pointer.
 */
package ch.admin.eid.didtoolbox

import ch.admin.eid.didresolver.UniffiRustCallStatus
import com.sun.jna.Structure
import kotlin.jvm.JvmField

/** @suppress */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructI32(
    @JvmField internal var returnValue: Int = 0,
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    internal fun uniffiSetValue(other: UniffiForeignFutureStructI32) {
        returnValue = other.returnValue
        // callStatus then becomes the very object that other holds, not a copy of it.
        callStatus = other.callStatus
    }

    internal class UniffiByValue(
        returnValue: Int = 0,
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureStructI32(returnValue, callStatus), Structure.ByValue
}
