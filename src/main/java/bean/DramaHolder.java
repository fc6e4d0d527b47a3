/*
 * Wraps one DramaBean, which only the constructor sets and getDrama reads back.
 */
package bean;

import com.galvivo.request.net.data.DramaBean;

public class DramaHolder {
    private DramaBean drama;

    public DramaHolder(DramaBean drama) {
        this.drama = drama;
    }

    public DramaBean getDrama() {
        return drama;
    }
}
