/*
 * Stand-in for the MiPlatform XML data library, written from the project's callers.
 * VariableList is an ordered list of variables, with a plain-text debug printout.
 */
package com.tobesoft.platform.data;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class VariableList {

    private final List<Variable> variables = new ArrayList<Variable>();

    public void add(Variable variable) {
        variables.add(variable);
    }

    public int size() {
        return variables.size();
    }

    public Variable get(int index) {
        return variables.get(index);
    }

    /**
     * Writes one "id = value" line per variable, as UTF-8 text, preceded by a count line when
     * showCount is true. A null list prints as empty. The stream is flushed, not closed.
     */
    public static void printVariables(OutputStream out, VariableList list, boolean showCount)
            throws IOException {
        StringBuilder sb = new StringBuilder();
        int n = list == null ? 0 : list.size();
        if (showCount) {
            sb.append("VariableList: ").append(n).append(" variable(s)\n");
        }
        for (int i = 0; i < n; i++) {
            Variable v = list.get(i);
            Variant value = v.getValue();
            sb.append(v.getID()).append(" = ")
              .append(value == null || value.isNull() ? "(null)" : value.toString()).append('\n');
        }
        out.write(sb.toString().getBytes(Charset.forName("UTF-8")));
        out.flush();
    }
}
