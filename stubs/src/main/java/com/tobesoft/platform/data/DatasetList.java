/*
 * Stand-in for the MiPlatform XML data library, written from the project's callers.
 * DatasetList is an ordered list of datasets, with a plain-text debug printout.
 */
package com.tobesoft.platform.data;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class DatasetList {

    private final List<Dataset> datasets = new ArrayList<Dataset>();

    public void addDataset(Dataset dataset) {
        datasets.add(dataset);
    }

    public int size() {
        return datasets.size();
    }

    public Dataset getDataset(int index) {
        return datasets.get(index);
    }

    /**
     * Writes each dataset as UTF-8 text: a name line, then (if showColumns) the column ids, then
     * (if showRows) one tab-separated line per row, prefixed by its index if showRowNumbers.
     * Null cells print as "(null)". A null list prints as empty. The stream is flushed, not closed.
     */
    public static void printDatasets(OutputStream out, DatasetList list, boolean showColumns,
            boolean showRows, boolean showRowNumbers) throws IOException {
        StringBuilder sb = new StringBuilder();
        int n = list == null ? 0 : list.size();
        for (int d = 0; d < n; d++) {
            Dataset ds = list.getDataset(d);
            sb.append("Dataset ").append(ds.getId()).append(": ")
              .append(ds.getColumnCount()).append(" column(s), ")
              .append(ds.getRowCount()).append(" row(s)\n");
            if (showColumns) {
                if (showRowNumbers) {
                    sb.append("#\t");
                }
                for (int c = 0; c < ds.getColumnCount(); c++) {
                    sb.append(c == 0 ? "" : "\t").append(ds.getColumnId(c));
                }
                sb.append('\n');
            }
            if (showRows) {
                for (int r = 0; r < ds.getRowCount(); r++) {
                    if (showRowNumbers) {
                        sb.append(r).append('\t');
                    }
                    for (int c = 0; c < ds.getColumnCount(); c++) {
                        String v = ds.getColumnAsString(r, ds.getColumnId(c));
                        sb.append(c == 0 ? "" : "\t").append(v == null ? "(null)" : v);
                    }
                    sb.append('\n');
                }
            }
        }
        out.write(sb.toString().getBytes(Charset.forName("UTF-8")));
        out.flush();
    }
}
