/*
 * Treats both null and a zero-size collection as empty.
 */
package app.core;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {

        return collection == null || collection.size() <= 0;
    }
}
