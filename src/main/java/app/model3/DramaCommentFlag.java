package app.model3;

import com.galvivo.request.net.data.DramaCommentBean;

/**
 * Boolean flag with an optional comment; the one-argument constructor leaves comment null.
 */
public class DramaCommentFlag {
    public boolean flag;
    public DramaCommentBean comment;
    public DramaCommentFlag(boolean z) { flag = z; }
    public DramaCommentFlag(boolean z, DramaCommentBean c) {
        flag = z;
        comment = c;
    }
}
