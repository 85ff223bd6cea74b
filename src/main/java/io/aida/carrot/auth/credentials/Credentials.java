package io.aida.carrot.auth.credentials;

import org.json.JSONException;

/**
 * This credentials class represents
 * user's authentication information.
 */
public interface Credentials {

    /**
     * Returns JSON representation of this
     * credentials
     * @return JSON credentials
     * @throws JSONException
     */
    String toJson() throws JSONException;
}
