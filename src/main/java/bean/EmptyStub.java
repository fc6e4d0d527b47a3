/*
 * Declares a public class with no fields, methods or declared constructors.
 */
package bean;

public class EmptyStub {
}
