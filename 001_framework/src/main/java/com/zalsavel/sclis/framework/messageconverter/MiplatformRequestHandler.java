/*
 * Parses a MiPlatform request body once, at construction, and keeps the resulting dataset and
 * variable lists for the converter or a controller to read. The setters replace them afterwards.
 */
package com.zalsavel.sclis.framework.messageconverter;

import com.tobesoft.platform.PlatformRequest;
import com.tobesoft.platform.data.DatasetList;
import com.tobesoft.platform.data.VariableList;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

public class MiplatformRequestHandler
{
    private DatasetList inputDataSetList;
    private VariableList inputVariableList;

    public MiplatformRequestHandler(HttpServletRequest request) throws IOException
    {
        // The body is always decoded as UTF-8, whatever the converter's encoding setting.
        // receiveData must run before the lists are fetched.
        PlatformRequest pReq = new PlatformRequest(request, "UTF-8");
        pReq.receiveData();
        this.inputDataSetList = pReq.getDatasetList();
        this.inputVariableList = pReq.getVariableList();
    }

    public DatasetList getInputDataSetList()
    {
        return this.inputDataSetList;
    }

    public void setInputDataSetList(DatasetList inputDataSetList) {
        this.inputDataSetList = inputDataSetList;
    }

    public VariableList getInputVariableList() {
        return this.inputVariableList;
    }

    public void setInputVariableList(VariableList inputVariableList) {
        this.inputVariableList = inputVariableList;
    }
}
