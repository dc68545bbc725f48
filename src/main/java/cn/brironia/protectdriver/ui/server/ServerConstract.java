/*
 * Empty public class that declares no fields, methods or constructors.
 */
package cn.brironia.protectdriver.ui.server;

public class ServerConstract {
}
