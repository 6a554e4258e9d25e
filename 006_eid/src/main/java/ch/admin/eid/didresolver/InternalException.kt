package ch.admin.eid.didresolver

// Raised for a Rust panic or an error that the binding does not declare.
class InternalException(message: String) : kotlin.Exception(message)
