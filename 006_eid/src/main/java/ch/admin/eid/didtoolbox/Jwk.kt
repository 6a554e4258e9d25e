package ch.admin.eid.didtoolbox

/**
 * A JSON Web Key, each member optional.
 */
data class Jwk (
    var `alg`: String?,
    var `kid`: String?,
    var `kty`: String?,
    var `crv`: String?,
    var `x`: String?,
    var `y`: String?
) {
    companion object
}
