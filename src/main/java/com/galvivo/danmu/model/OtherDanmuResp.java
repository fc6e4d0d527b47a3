package com.galvivo.danmu.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.danmaku.model.DanmakuRecord;

/**
 * A third-party danmu list: {code, data: [[time (s), type, colour (decimal RGB), author, text],
 * ...]}; code 0 is success.
 */
public class OtherDanmuResp {

    private int code;
    private List<List<Object>> data;

    /** The danmu as records (time in ms, "#rrggbb" colour, layer 1); empty when none or failed. */
    public ArrayList<DanmakuRecord> formatData(DanmuNetConfig config) {
        ArrayList<DanmakuRecord> records = new ArrayList<>();
        if (code != 0 || data == null) {
            return records;
        }
        for (List<Object> item : data) {
            if (item == null || item.size() < 5 || item.get(4) == null) {
                continue;
            }
            DanmakuRecord record = new DanmakuRecord();
            record.setId(-(records.size() + 1));
            record.setTime((int) (((Number) item.get(0)).doubleValue() * 1000));
            int color = ((Number) item.get(2)).intValue() & 0xFFFFFF;
            record.setAttrs(String.format(Locale.US, "{\"c\":\"#%06x\",\"l\":1}", color));
            record.setContent(String.valueOf(item.get(4)));
            records.add(record);
        }
        return records;
    }
}
