/*
 * A filter menu item; GridAdapter shows its classes text.
 */
package com.example.homejob.entiy;

/**
 * 筛选菜单的一项（性别、排序）
 */
public class GridInfo {

    private String classes;

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }
}
