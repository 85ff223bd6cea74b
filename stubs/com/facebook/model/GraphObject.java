// Stand-in for the Facebook Android SDK 3.x interface com.facebook.model.GraphObject: a Graph API
// object read from its JSON.
package com.facebook.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public interface GraphObject {
    Map<String, Object> asMap();

    final class Factory {
        private Factory() {
        }

        /**
         * Every object made here also implements GraphUser, so casting it works; the SDK's
         * create(JSONObject) gives a proxy of GraphObject alone, which rejects that cast.
         */
        public static GraphObject create(JSONObject json) {
            return new JsonGraphObject(json);
        }

        private static final class JsonGraphObject implements GraphUser {
            private final JSONObject json;

            JsonGraphObject(JSONObject json) {
                this.json = json;
            }

            @Override
            public Map<String, Object> asMap() {
                Map<String, Object> map = new HashMap<String, Object>();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.opt(key));
                }
                return map;
            }

            @Override
            public String getId() {
                return json.optString("id", null);
            }

            @Override
            public String getFirstName() {
                return json.optString("first_name", null);
            }

            @Override
            public String getMiddleName() {
                return json.optString("middle_name", null);
            }

            @Override
            public String getLastName() {
                return json.optString("last_name", null);
            }
        }
    }
}
