/*
 * Single shared Jackson mapper that turns JSON text or org.json objects into model instances and
 * back. Every method returns null rather than throwing, whether on null input or on any mapping
 * error, and prints the stack trace in the error case.
 */
package lib.framework.hollo.parsers;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import org.json.JSONObject;

/**
 * Maps JSON onto model classes with Jackson: fields of any visibility under their own names or their
 * {@code @JsonProperty} names; unknown keys are ignored; null in gives null out.
 */
public class JSONParser {

    private static JSONParser instance;

    private final ObjectMapper mapper;

    private JSONParser() {
        mapper = new ObjectMapper();
        // Lets server answers gain new keys without breaking parsing into older models.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Objects with no mapped fields serialize as {} instead of throwing.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        // Getters, setters and creators are hidden first, then fields of any visibility are
        // enabled, so only fields decide the JSON shape.
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
    }

    public static synchronized JSONParser getInstance() {
        if (instance == null) {
            instance = new JSONParser();
        }
        return instance;
    }

    /**
     * Goes through the object's string form, so the JSON is serialized once and parsed again by
     * Jackson.
     */
    public <T> T parserJSONObject(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        return parserJSONString(json.toString(), clazz);
    }

    public <T> T parserJSONString(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            // Malformed JSON or a type mismatch is only printed; the caller sees null, the same as
            // for null input.
            e.printStackTrace();
            return null;
        }
    }

    public String toJSONString(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
