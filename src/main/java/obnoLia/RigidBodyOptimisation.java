/*
 * Two named constants, RIGIDBODY and PARTICLEBOX, for choosing an optimisation mode.
 */
package obnoLia;

public enum RigidBodyOptimisation {
    RIGIDBODY,
    PARTICLEBOX
}
