/*
 * Base for models that keep their source JSON string: the constructor rejects null, and equals,
 * hashCode and toString all use that string. Two models with the same text are equal, even across
 * different subclasses.
 */
package io.aida.carrot.faq;

import java.io.Serializable;

public class JsonModel implements Serializable {

    protected final String json;

    public JsonModel(String json) {
        if(json == null) {
            throw new RuntimeException("Json cannot be null");
        }
        this.json = json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check is against JsonModel, not the concrete class, so the subclass is not compared.
        if (!(o instanceof JsonModel)) return false;

        JsonModel jsonObject = (JsonModel) o;

        if (!json.equals(jsonObject.json)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Override
    public String toString() {
        return json;
    }
}
