/*
 * Mutable record of a name, JSON object, text and enabled flag, with Lombok-generated accessors.
 */
package app.model;

import lombok.Getter;
import lombok.Setter;
import org.json.JSONObject;

public class ApiResult {
    @Getter
    @Setter
    private String name;
    @Getter
    @Setter
    private JSONObject json;
    /**
     * Lombok generates only a setter for text, not a getter.
     */
    @Setter
    private String text;
    @Getter
    @Setter
    private boolean enabled;
}
