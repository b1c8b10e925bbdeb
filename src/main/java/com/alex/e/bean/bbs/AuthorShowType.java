/*
 * Pairs an int value with a name string.
 */
package com.alex.e.bean.bbs;

public class AuthorShowType {
    public int value;
    public String name;
}
