/*
 * Holds the sidebar background image URL for the theme settings section.
 */
package com.alex.e.bean.global;

public class ThemeConfig {
    public String sidebar_background_image_url;
}
