/*
 * Contract for pluggable components: a type string, one init, and action dispatch by name.
 */
package com.eltetor.sdk.component;

public interface IRadiumComponent {
    String getComponentType();

    void init();
    boolean respondsToAction(String action);
    void performAction(String action, Object... params);
}
