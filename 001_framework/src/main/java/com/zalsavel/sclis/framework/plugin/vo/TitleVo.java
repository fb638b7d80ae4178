/*
 * Holds one title record (code, local and English names, company ID and an ordering value) as a
 * value object whose data lives in the key-value store inherited from AbstractVo. Each field only
 * mirrors its entry there. Every accessor goes through super.getValue or super.setValue with the
 * field's own name as the key, so the store is what callers really read and write.
 */
package com.zalsavel.sclis.framework.plugin.vo;

import com.anyframe.online.core.annotation.Length;
import com.anyframe.online.core.annotation.LocalName;
import com.anyframe.online.core.vo.AbstractVo;

public class TitleVo extends AbstractVo {

    @LocalName("Title Code")
    @Length(500)
    private String titleCd;

    @LocalName("Title Name")
    @Length(500)
    private String titleNm;

    @LocalName("Title Name Eng")
    @Length(500)
    private String titleNmEn;

    @LocalName("Company ID")
    @Length(500)
    private String compId;

    @LocalName("Title Order by")
    @Length(500)
    private String titleOrdb;

    /**
     * Get titleCd
     *
     * @return titleCd
     */
    public String getTitleCd() {
        // The getter overwrites the field from the store on every call, so the store's entry
        // always wins over anything written to the field by another route.
        this.titleCd = (String) super.getValue("titleCd");
        return titleCd;
    }

    /**
     * Set titleCd
     *
     * @param titleCd titleCd
     */
    public void setTitleCd(String titleCd) {
        // The store is written first and the field second. A new property needs the same pair of
        // writes with a key that matches its getter, or reads and writes will not meet.
        super.setValue("titleCd", titleCd);
        this.titleCd = titleCd;
    }

    /**
     * Get titleNm
     *
     * @return titleNm
     */
    public String getTitleNm() {
        this.titleNm = (String) super.getValue("titleNm");
        return titleNm;
    }

    /**
     * Set titleNm
     *
     * @param titleNm titleNm
     */
    public void setTitleNm(String titleNm) {
        super.setValue("titleNm", titleNm);
        this.titleNm = titleNm;
    }

    /**
     * Get titleNmEn
     *
     * @return titleNmEn
     */
    public String getTitleNmEn() {
        this.titleNmEn = (String) super.getValue("titleNmEn");
        return titleNmEn;
    }

    /**
     * Set titleNmEn
     *
     * @param titleNmEn titleNmEn
     */
    public void setTitleNmEn(String titleNmEn) {
        super.setValue("titleNmEn", titleNmEn);
        this.titleNmEn = titleNmEn;
    }

    /**
     * Get compId
     *
     * @return compId
     */
    public String getCompId() {
        this.compId = (String) super.getValue("compId");
        return compId;
    }

    /**
     * Set compId
     *
     * @param compId compId
     */
    public void setCompId(String compId) {
        super.setValue("compId", compId);
        this.compId = compId;
    }

    /**
     * Get titleOrdb
     *
     * @return titleOrdb
     */
    public String getTitleOrdb() {
        this.titleOrdb = (String) super.getValue("titleOrdb");
        return titleOrdb;
    }

    /**
     * Set titleOrdb
     *
     * @param titleOrdb titleOrdb
     */
    public void setTitleOrdb(String titleOrdb) {
        super.setValue("titleOrdb", titleOrdb);
        this.titleOrdb = titleOrdb;
    }
}
