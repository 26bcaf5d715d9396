// Stand-in for the shadow SDK's base-station record (model, not shipped in source).
package com.fenvenex.shadow.model.cell;

public final class CellStation {

    public String cid;
    public String lac;
    public String mcc;
    public String mnc;
}
