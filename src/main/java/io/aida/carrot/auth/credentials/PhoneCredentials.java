/*
 * Turns a phone number and an optional pin into a JSON string through toJson.
 */
package io.aida.carrot.auth.credentials;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCredentials implements Credentials {

    private String phone;

    private String pin;

    public PhoneCredentials(String phone, String pin) {
        this.phone = phone;
        this.pin = pin;
    }

    @Override
    public String toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("phone",phone);
        // A null pin leaves the "pin" key out, so only the phone is written, e.g. {"phone":"555"}.
        if(pin != null)
            object.put("pin",pin);
        return object.toString();
    }
}
