/*
 * An empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package danmaku.presenter;

public class PlaceholderEvent {

}
