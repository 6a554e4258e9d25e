/*
 * A JNA struct: a RustBuffer laid inline, then the call status, also inline, in the order
 * FieldOrder gives. Its UniffiByValue subclass makes JNA pass the struct by value rather than by
 * pointer.
 */
package ch.admin.eid.didtoolbox

import ch.admin.eid.didresolver.RustBuffer
import ch.admin.eid.didresolver.UniffiRustCallStatus
import com.sun.jna.Structure
import kotlin.jvm.JvmField

/** @suppress */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructRustBuffer(
    @JvmField internal var returnValue: RustBuffer.ByValue = RustBuffer.ByValue(),
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * Takes the buffer and status objects of other themselves, not copies of them.
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureStructRustBuffer) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

    internal class UniffiByValue(
        returnValue: RustBuffer.ByValue = RustBuffer.ByValue(),
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureStructRustBuffer(returnValue, callStatus), Structure.ByValue
}
