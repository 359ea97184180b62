/*
 * Single-method callback that reports a true or false play-limit state.
 */
package com.zenbevia;

public interface ILimitListener {

    void isLimit(boolean isLimit);
}
