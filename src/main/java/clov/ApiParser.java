package clov;

import org.json.JSONObject;

/**
 * Turns the pay server's answer (code 0) into the value the caller wants.
 */
public interface ApiParser<T> {
    T parse(JSONObject response) throws Exception;
}
