/*
 * Stand-in for the MiPlatform XML data library, written from the project's callers.
 * PlatformRequest reads a servlet request body in this stand-in's XML form (the form
 * PlatformResponse writes) into a VariableList and a DatasetList, using the JDK's DOM:
 *
 *   <Root>
 *     <Parameters><Parameter id="x">value</Parameter></Parameters>
 *     <Dataset id="D">
 *       <ColumnInfo><Column id="a"/></ColumnInfo>
 *       <Rows><Row><Col id="a">v</Col></Row></Rows>
 *     </Dataset>
 *   </Root>
 *
 * A Parameter with null="true" is a null value; a missing Col is a null cell.
 */
package com.tobesoft.platform;

import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.DatasetList;
import com.tobesoft.platform.data.Variable;
import com.tobesoft.platform.data.VariableList;
import com.tobesoft.platform.data.Variant;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PlatformRequest {

    private final HttpServletRequest request;
    private final String charset;
    private VariableList variableList = new VariableList();
    private DatasetList datasetList = new DatasetList();

    public PlatformRequest(HttpServletRequest request, String charset) {
        this.request = request;
        this.charset = charset;
    }

    /**
     * Reads and parses the request body, decoded with the charset given to the constructor.
     * An empty body gives empty lists. Unreadable XML is reported as an IOException.
     */
    public void receiveData() throws IOException {
        VariableList vl = new VariableList();
        DatasetList dl = new DatasetList();
        String body = IOUtils.toString(request.getInputStream(), charset);
        if (body.trim().length() > 0) {
            Document doc;
            try {
                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(body)));
            } catch (ParserConfigurationException e) {
                throw new IOException("Cannot create XML parser", e);
            } catch (SAXException e) {
                throw new IOException("Malformed MiPlatform XML: " + e.getMessage(), e);
            }
            Element root = doc.getDocumentElement();
            for (Element params : children(root, "Parameters")) {
                for (Element p : children(params, "Parameter")) {
                    Object value = "true".equals(p.getAttribute("null")) ? null : p.getTextContent();
                    vl.add(new Variable(p.getAttribute("id"), new Variant(value)));
                }
            }
            for (Element dsEl : children(root, "Dataset")) {
                Dataset ds = new Dataset(dsEl.getAttribute("id"));
                for (Element info : children(dsEl, "ColumnInfo")) {
                    for (Element col : children(info, "Column")) {
                        ds.addStringColumn(col.getAttribute("id"));
                    }
                }
                for (Element rowsEl : children(dsEl, "Rows")) {
                    for (Element rowEl : children(rowsEl, "Row")) {
                        int row = ds.appendRow();
                        for (Element cell : children(rowEl, "Col")) {
                            ds.setColumn(row, cell.getAttribute("id"), new Variant(cell.getTextContent()));
                        }
                    }
                }
                dl.addDataset(ds);
            }
        }
        this.variableList = vl;
        this.datasetList = dl;
    }

    public DatasetList getDatasetList() {
        return datasetList;
    }

    public VariableList getVariableList() {
        return variableList;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
                result.add((Element) n);
            }
        }
        return result;
    }
}
