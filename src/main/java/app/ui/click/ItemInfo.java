/*
 * Holds an item position. No member assigns it, so getPosition yields the int default 0.
 */
package app.ui.click;

public class ItemInfo {

    private int position;


    public int getPosition() {

        return position;
    }
}
