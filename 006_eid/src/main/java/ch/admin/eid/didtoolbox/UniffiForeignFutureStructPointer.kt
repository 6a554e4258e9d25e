/*
 * A JNA struct: a native pointer, null by default, then the call status embedded inline, in the
 * order FieldOrder gives. Its UniffiByValue subclass makes JNA pass the struct by value rather
 * than by pointer.
 */
package ch.admin.eid.didtoolbox

import ch.admin.eid.didresolver.UniffiRustCallStatus
import com.sun.jna.Pointer
import com.sun.jna.Structure
import kotlin.jvm.JvmField

/** @suppress */
@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructPointer(
    @JvmField internal var returnValue: Pointer = Pointer.NULL,
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    internal fun uniffiSetValue(other: UniffiForeignFutureStructPointer) {
        // Copies only the address, so both structs then point at the same native memory.
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

    internal class UniffiByValue(
        returnValue: Pointer = Pointer.NULL,
        callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureStructPointer(returnValue, callStatus), Structure.ByValue
}
