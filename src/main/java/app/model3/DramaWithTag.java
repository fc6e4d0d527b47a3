package app.model3;

import com.galvivo.request.net.data.DramaBean;

/**
 * Pairs a drama bean with a tag string. Both are set once in the constructor, and the class has
 * only getters.
 */
public class DramaWithTag {

    private DramaBean drama;
    private String tag;

    public DramaWithTag(DramaBean drama, String tag) {
        this.drama = drama;
        this.tag = tag;

    }

    public DramaBean getDrama() {
        return drama;
    }

    public String getTag() {
        return tag;
    }


}
