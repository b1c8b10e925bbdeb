/*
 * Names one expression image by name and url; its only logic is equality and text output.
 */
package com.alex.e.bean.community;

public class Expression {
    public String name;
    public String url;

    @Override
    public boolean equals(Object o) {
        // Two Expressions are equal when their names match, whatever their urls. Any other type,
        // or null, falls to Object identity and cannot match.
        if (o instanceof Expression) {
            return name.equals(((Expression) o).name);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public String toString() {
        return name + " " + url;
    }
}
