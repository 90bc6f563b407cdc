/*
 * Page counter that starts at 1, moves forward with nextPage and goes back to 1 on reset.
 */
package com.dalreren.wallpapers.bean;

import java.io.Serializable;

public class PageInfo implements Serializable {
    public int page = 1;

    public boolean isFirstPage() {
        return page == 1;
    }

    public void nextPage() {
        page++;
    }

    public void reset() {
        page = 1;
    }
}
