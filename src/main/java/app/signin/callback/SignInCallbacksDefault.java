/*
 * Takes all of its binder dispatch from SignInCallbacksStub and adds no members.
 */
package app.signin.callback;

public class SignInCallbacksDefault extends SignInCallbacksStub {
}
