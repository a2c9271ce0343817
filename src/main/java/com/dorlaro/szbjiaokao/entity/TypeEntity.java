/*
 * Selectable feedback category: id and name are fixed at construction, while choice is a flag a
 * list can toggle.
 */
package com.dorlaro.szbjiaokao.entity;

/**
 * 意见反馈的问题类型；id 作为 type 提交
 */
public class TypeEntity {

    private int id;
    private String name;
    private boolean choice;

    public TypeEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
