package params;

import java.util.Map;

import layout.JsonUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The request parameters of protobuf endpoints: sent as a JSON body.
 */
public class ParamEncoder {

    private static final ParamEncoder INSTANCE = new ParamEncoder();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static ParamEncoder getInstance() {
        return INSTANCE;
    }

    public String encodeParams(Map<String, String> params) {
        return JsonUtils.getInstance().toJson(params);
    }

    public RequestBody createBody(String data) {
        return RequestBody.create(JSON, data);
    }
}
