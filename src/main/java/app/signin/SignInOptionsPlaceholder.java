/*
 * Empty type used as the last SignInOptions constructor parameter.
 */
package app.signin;

public final class SignInOptionsPlaceholder {
}
