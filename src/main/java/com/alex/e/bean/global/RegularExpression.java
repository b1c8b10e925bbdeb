/*
 * Holds the at_pattern string given as a regular expression setting.
 */
package com.alex.e.bean.global;

public class RegularExpression {
    public String at_pattern;
}
