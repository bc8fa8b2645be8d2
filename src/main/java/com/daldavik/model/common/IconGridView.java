package com.daldavik.model.common;

/**
 * One cell of the grids on the mine page: its label, icon resource and the type key that picks
 * what a tap opens.
 */
public class IconGridView {
    private String name;
    private int icon;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
