package app.core;

import com.base.model.proto.DramaProto;
import com.galvivo.request.net.data.DramaBean;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import layout.JsonUtils;

/**
 * Reads the app's beans from the data of a protobuf answer.
 */
public class ProtoParser {

    /** The dramas of a DramaList. */
    public static List<DramaBean> parseDramaList(ByteString data) throws InvalidProtocolBufferException {
        List<DramaBean> dramas = new ArrayList<>();
        for (DramaProto.DramaVO vo : DramaProto.DramaList.parseFrom(data).getListList()) {
            JsonObject drama = new JsonObject();
            drama.addProperty("id", vo.getId());
            drama.addProperty("name", vo.getName());
            drama.addProperty("brief", vo.getBrief());
            drama.addProperty("actor", vo.getActor());
            drama.addProperty("remark", vo.getRemark());
            JsonObject cover = new JsonObject();
            cover.addProperty("thumbnailPath", vo.getCover());
            drama.add("coverImage", cover);
            dramas.add(JsonUtils.getInstance().getGson().fromJson(drama, DramaBean.class));
        }
        return dramas;
    }
}
