/*
 * Wraps a single int status for the Hongbao settings section.
 */
package com.alex.e.bean.global;

public class Hongbao {
    public int status;
}
