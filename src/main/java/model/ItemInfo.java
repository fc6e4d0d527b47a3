/*
 * Plain data record with public name, size, path, summary and state fields and no behavior.
 */
package model;

public class ItemInfo {
    public String name;
    public int size;
    public String path;
    public String summary;
    public int state;
}
