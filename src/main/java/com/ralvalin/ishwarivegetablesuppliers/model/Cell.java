package com.ralvalin.ishwarivegetablesuppliers.model;

/**
 * One cell of the main table: its id ("column-row") and what it shows.
 */
public class Cell {
    private final String id;
    private final Object data;

    public Cell(String id, Object data) {
        this.id = id;
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
