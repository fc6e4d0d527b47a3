package event;

import com.galvivo.request.net.data.DramaCommentBean;

/**
 * A tap on a comment's replies: show (or hide) the comment with all its replies.
 */
public class CommentReplyEvent {

    public final boolean show;
    public final DramaCommentBean comment;

    public CommentReplyEvent(boolean show, DramaCommentBean comment) {
        this.show = show;
        this.comment = comment;
    }
}
