/*
 * Turns an email address and an optional pin into a JSON string through toJson.
 */
package io.aida.carrot.auth.credentials;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailCredentials implements Credentials {

    private String email;
    private String pin;

    public EmailCredentials(String email, String pin) {
        this.email = email;
        this.pin = pin;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("email",email);
        if(pin != null)
            object.put("pin", pin);
        return object.toString();
    }

}
