/*
 * Stand-in for the MiPlatform XML data library, written from the project's callers.
 * Dataset is a named table of string columns and rows of Variant cells.
 */
package com.tobesoft.platform.data;

import java.util.ArrayList;
import java.util.List;

public class Dataset {

    private final String id;
    private final List<String> columnIds = new ArrayList<String>();
    private final List<List<Variant>> rows = new ArrayList<List<Variant>>();

    public Dataset(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Adds a string column and returns its index; an existing id is not added twice. */
    public int addStringColumn(String columnId) {
        int existing = columnIds.indexOf(columnId);
        if (existing >= 0) {
            return existing;
        }
        columnIds.add(columnId);
        for (List<Variant> row : rows) {
            row.add(null);
        }
        return columnIds.size() - 1;
    }

    public int getColumnCount() {
        return columnIds.size();
    }

    public String getColumnId(int index) {
        return columnIds.get(index);
    }

    public int getRowCount() {
        return rows.size();
    }

    /** Appends an empty row (all cells null) and returns its index. */
    public int appendRow() {
        List<Variant> row = new ArrayList<Variant>(columnIds.size());
        for (int i = 0; i < columnIds.size(); i++) {
            row.add(null);
        }
        rows.add(row);
        return rows.size() - 1;
    }

    /**
     * Sets one cell. Throws IndexOutOfBoundsException for a missing row and
     * IllegalArgumentException for an unknown column.
     */
    public void setColumn(int row, String columnId, Variant value) {
        rows.get(row).set(columnIndex(columnId), value);
    }

    /**
     * The cell as text, or null when the cell is null. Throws IndexOutOfBoundsException for a
     * missing row and IllegalArgumentException for an unknown column.
     */
    public String getColumnAsString(int row, String columnId) {
        Variant value = rows.get(row).get(columnIndex(columnId));
        return value == null || value.isNull() ? null : value.toString();
    }

    private int columnIndex(String columnId) {
        int index = columnIds.indexOf(columnId);
        if (index < 0) {
            throw new IllegalArgumentException("No column '" + columnId + "' in dataset '" + id + "'");
        }
        return index;
    }
}
