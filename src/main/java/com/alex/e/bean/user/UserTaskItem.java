/*
 * Holds five strings for a task item: icon URL, jump URL, name, prompt message and type.
 */
package com.alex.e.bean.user;

public class UserTaskItem {

    public String iconUrl;
    public String jumpUrl;
    public String name;
    public String promptMessage;
    public String type;
}
