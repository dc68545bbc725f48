/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package cn.brironia.protectdriver.ui.message;

public class MessageContract {
}
