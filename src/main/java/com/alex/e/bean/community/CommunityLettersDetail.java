/*
 * Holds a letter's title and its replies as plain strings, with no logic.
 */
package com.alex.e.bean.community;

public class CommunityLettersDetail {

    public String title;
    public String replies;

}
