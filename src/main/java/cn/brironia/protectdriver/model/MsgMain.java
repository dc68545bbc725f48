/*
 * Serializable holder of a fixed three-element int array, zero-filled on creation.
 */
package cn.brironia.protectdriver.model;

import java.io.Serializable;

public class MsgMain implements Serializable{
    public int[] items = new int[3];
}
