package ch.admin.eid.didresolver

import com.sun.jna.Pointer
import com.sun.jna.Structure

// Bytes owned by the foreign (Kotlin) side, handed to the Rust code without copying.
@Structure.FieldOrder("len", "data")
internal open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}
