/*
 * Plain holder for one more-apps entry's name, icon address and link, kept exactly as given.
 */
package com;

/**
 * One entry of the more-apps list.
 */
public class MoreAppItem {
    public String name;
    public String icon;
    public String link;

    public MoreAppItem(String name, String icon, String link) {
        this.name = name;
        this.icon = icon;
        this.link = link;
    }
}
