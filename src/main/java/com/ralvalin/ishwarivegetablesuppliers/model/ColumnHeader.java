package com.ralvalin.ishwarivegetablesuppliers.model;

/**
 * A header of the main table: its id (the index as a string) and its title.
 */
public class ColumnHeader extends Cell {

    public ColumnHeader(String id, String data) {
        super(id, data);
    }
}
