/*
 * Extends the list contract with a cache key and a parser that turns a protobuf ApiResult into
 * cards; the parser may throw InvalidProtocolBufferException.
 */
package com.galvivo.base;

import com.base.model.proto.ApiResultProto;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.adapter.core.CardItem;

import java.util.List;

public interface IBaseListInterfaceV2 extends IBaseListInterface {

    /**
     * 数据缓存Key
     */
    String getCacheKey();

    /**
     * 请求数据解析
     */
    List<CardItem> parseApiResult(final ApiResultProto.ApiResult result) throws InvalidProtocolBufferException;
}
