/*
 * Declares start, the one method every presenter interface extending it inherits.
 */
package cn.brironia.protectdriver;

public interface BasePresenter {
    void start();
}
