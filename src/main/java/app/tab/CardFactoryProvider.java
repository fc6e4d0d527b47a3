package app.tab;

import android.content.Context;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.card.AccountAddressCardImpl;
import com.galvivo.card.CommentCardImpl;
import com.galvivo.card.DownloadAriaMovieCardImpl;
import com.galvivo.card.DownloadAriaOtherCardImpl;
import com.galvivo.card.DownloadMovieGroupCardImpl;
import com.galvivo.card.EpisodeSelectorCardImpl;
import com.galvivo.card.FindMovieItemCardImpl;
import com.galvivo.card.FavoriteMovieCardImpl;
import com.galvivo.card.FavoriteVideoCardImpl;
import com.galvivo.card.FeedIndexActorsItemCardImpl;
import com.galvivo.card.LiveRoomCardImpl;
import com.galvivo.card.FeedbackItemCardImpl;
import com.galvivo.card.IntegralDetailsCardImpl;
import com.galvivo.card.IntegralGoodsCardImpl;
import com.galvivo.card.MovieItemCardOfHorizonImpl;
import com.galvivo.card.MovieItemCardOfPortraitImpl;
import com.galvivo.card.RecordMovieCardImpl;
import com.galvivo.card.RecordVideoCardImpl;
import com.galvivo.card.RoomChatCardImpl;
import com.galvivo.card.RoomIdCardImpl;
import com.galvivo.card.RoomIdHeadImpl;
import com.galvivo.card.SearchMovieCardImpl;
import com.galvivo.card.ThemeCenterCardImpl;
import com.galvivo.card.ThunderUnkownCardImpl;

/**
 * The app's card registry: the card that shows each card type. 37 and 38 are actor and tag
 * cells, 39 and 801 (a related drama) a drama with a portrait cover, 40, 41 and 800 a drama with a
 * landscape cover, 43 a drama of the discover tab with its brief and actors, 11 a favourite film or series, 12 another favourite drama, 28 a comment on a
 * drama, 45 a live room, 47 and 48 a watch-history record of a drama and of a film or series, 51 a
 * payout address, 52 a feedback with its replies, 55 an episode chip of the download selector, 65 a
 * watch-together room, 66 a
 * member's avatar in a room, 64 and 67 a chat line of the user and of another member, 69 goods of
 * the points centre, 70 a record of the points history, 71 a theme of the theme centre, 72 and 73 an
 * episode's and another file's download, 74 a task of the BT downloads, 75 a drama's downloaded
 * episodes. Other types show the item's data as text.
 */
public class CardFactoryProvider implements CardFactory<CardItem, AbsCardItemView> {

    private static final CardFactoryProvider INSTANCE = new CardFactoryProvider();

    public static CardFactoryProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public AbsCardItemView createCardView(Context context, int type) {
        switch (type) {
            case 37:
            case 38:
                return new FeedIndexActorsItemCardImpl(context);
            case 39:
            case 801:
                return new MovieItemCardOfPortraitImpl(context);
            case 40:
            case 41:
            case 800:
                return new MovieItemCardOfHorizonImpl(context);
            case 43:
                return new FindMovieItemCardImpl(context);
            case 11:
                return new FavoriteMovieCardImpl(context);
            case 12:
                return new FavoriteVideoCardImpl(context);
            case 28:
                return new CommentCardImpl(context);
            case 30:
                return new SearchMovieCardImpl(context);
            case 45:
                return new LiveRoomCardImpl(context);
            case 47:
                return new RecordVideoCardImpl(context);
            case 48:
                return new RecordMovieCardImpl(context);
            case 51:
                return new AccountAddressCardImpl(context);
            case 52:
                return new FeedbackItemCardImpl(context);
            case 55:
                return new EpisodeSelectorCardImpl(context, type);
            case 64:
            case 67:
                return new RoomChatCardImpl(context);
            case 65:
                return new RoomIdCardImpl(context);
            case 66:
                return new RoomIdHeadImpl(context);
            case 69:
                return new IntegralGoodsCardImpl(context);
            case 70:
                return new IntegralDetailsCardImpl(context);
            case 71:
                return new ThemeCenterCardImpl(context);
            case 72:
                return new DownloadAriaMovieCardImpl(context);
            case 73:
                return new DownloadAriaOtherCardImpl(context);
            case 74:
                return new ThunderUnkownCardImpl(context);
            case 75:
                return new DownloadMovieGroupCardImpl(context);
            default:
                return new EmptyCardImpl(context);
        }
    }
}
