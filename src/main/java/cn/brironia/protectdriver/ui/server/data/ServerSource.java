/*
 * Declares an empty class with no fields or methods.
 */
package cn.brironia.protectdriver.ui.server.data;

public class ServerSource {
}
