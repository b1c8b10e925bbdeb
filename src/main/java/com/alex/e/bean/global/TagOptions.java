/*
 * Holds a tag class name, a color and its tag strings in private fields reached through getters
 * and setters. The constructors set the name alone or the name with its list, and color is set
 * only through setColor.
 */
package com.alex.e.bean.global;

import java.util.List;

public class TagOptions {

    private String class_name;
    private String color;
    private List<String> tag_infos;

    public TagOptions() {
    }

    public TagOptions(String class_name) {
        this.class_name = class_name;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    public TagOptions(String class_name, List<String> list) {
        this.class_name = class_name;
        this.tag_infos = list;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getColor() {
        return color;
    }

    public List<String> getTag_infos() {
        return tag_infos;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTag_infos(List<String> tag_infos) {
        this.tag_infos = tag_infos;
    }
}
