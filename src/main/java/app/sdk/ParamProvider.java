/*
 * Supplies an optional string map for a given w key; Registry groups these providers by that key.
 */
package app.sdk;

import androidx.annotation.Nullable;

import com.bytedance.xj.hf.w;

import java.util.Map;

public interface ParamProvider {
    @Nullable
    Map<? extends String, ? extends String> getParams(w opCode);
}
