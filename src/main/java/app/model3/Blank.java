/*
 * Holds no fields or methods, so an instance carries no data.
 */
package app.model3;

public class Blank {
}
