/*
 * Stand-in for the MiPlatform XML data library, written from the project's callers.
 * PlatformResponse writes a VariableList and a DatasetList to a servlet response as XML, with
 * the JDK's DOM and javax.xml.transform, in the form PlatformRequest reads:
 *
 *   <Root>
 *     <Parameters><Parameter id="x">value</Parameter></Parameters>
 *     <Dataset id="D">
 *       <ColumnInfo><Column id="a"/></ColumnInfo>
 *       <Rows><Row><Col id="a">v</Col></Row></Rows>
 *     </Dataset>
 *   </Root>
 *
 * A null variable value is written as <Parameter id="x" null="true"/>; a null cell is left out.
 */
package com.tobesoft.platform;

import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.DatasetList;
import com.tobesoft.platform.data.Variable;
import com.tobesoft.platform.data.VariableList;
import com.tobesoft.platform.data.Variant;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PlatformResponse {

    private final HttpServletResponse response;
    private final String charset;

    public PlatformResponse(HttpServletResponse response, String charset) {
        this.response = response;
        this.charset = charset;
    }

    /**
     * Sets the content type to text/xml with the constructor's charset and writes both lists
     * (either may be null, meaning empty) as the response body. The stream is flushed.
     */
    public void sendData(VariableList variables, DatasetList datasets) throws IOException {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IOException("Cannot create XML document", e);
        }
        Element root = doc.createElement("Root");
        doc.appendChild(root);

        Element params = doc.createElement("Parameters");
        root.appendChild(params);
        for (int i = 0; variables != null && i < variables.size(); i++) {
            Variable v = variables.get(i);
            Element p = doc.createElement("Parameter");
            p.setAttribute("id", v.getID());
            Variant value = v.getValue();
            if (value == null || value.isNull()) {
                p.setAttribute("null", "true");
            } else {
                p.setTextContent(value.toString());
            }
            params.appendChild(p);
        }

        for (int d = 0; datasets != null && d < datasets.size(); d++) {
            Dataset ds = datasets.getDataset(d);
            Element dsEl = doc.createElement("Dataset");
            dsEl.setAttribute("id", ds.getId());
            Element info = doc.createElement("ColumnInfo");
            for (int c = 0; c < ds.getColumnCount(); c++) {
                Element col = doc.createElement("Column");
                col.setAttribute("id", ds.getColumnId(c));
                info.appendChild(col);
            }
            dsEl.appendChild(info);
            Element rows = doc.createElement("Rows");
            for (int r = 0; r < ds.getRowCount(); r++) {
                Element row = doc.createElement("Row");
                for (int c = 0; c < ds.getColumnCount(); c++) {
                    String value = ds.getColumnAsString(r, ds.getColumnId(c));
                    if (value != null) {
                        Element cell = doc.createElement("Col");
                        cell.setAttribute("id", ds.getColumnId(c));
                        cell.setTextContent(value);
                        row.appendChild(cell);
                    }
                }
                rows.appendChild(row);
            }
            dsEl.appendChild(rows);
            root.appendChild(dsEl);
        }

        response.setContentType("text/xml; charset=" + charset);
        OutputStream out = response.getOutputStream();
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, charset);
            t.transform(new DOMSource(doc), new StreamResult(out));
        } catch (TransformerException e) {
            throw new IOException("Cannot write MiPlatform XML", e);
        }
        out.flush();
    }
}
