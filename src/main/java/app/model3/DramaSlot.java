package app.model3;

import com.galvivo.request.net.data.DramaBean;

/**
 * Slot numbered by index; drama and name start null until assigned.
 */
public class DramaSlot {
    public int index;
    public DramaBean drama;
    public String name;
    public DramaSlot(int i) { index = i; }
}
