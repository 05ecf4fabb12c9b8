/*
 * Declares an empty final class with no fields or methods.
 */
package cc.uman.antithief;

public final class Holder {
}
