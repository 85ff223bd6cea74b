/*
 * Declares a one-method callback that receives a result of type I.
 */
package io.aida.carrot.util;

public abstract class ResultCallback<I> {
    public abstract void onResult(I input);
}
